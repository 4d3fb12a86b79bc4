/*
 * Shows a short toast and cancels it after duration milliseconds, so it can end sooner than
 * LENGTH_SHORT; a longer duration cannot lengthen it.
 */
package com.valvarix.kz.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class AppUtil {

    public static void showShortToast(Context context, String msg, int duration) {
        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }
}
