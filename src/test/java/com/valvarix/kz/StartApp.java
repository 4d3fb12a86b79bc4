/*
 * Smoke test of the app's start. It resolves the launcher intent, starts that activity, waits for
 * the first list's row logos and saves a PNG of the whole window.
 */
package com.valvarix.kz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The start: launches the manifest's MAIN/LAUNCHER activity, found through the PackageManager,
 * and saves a picture of the first screen as target/first-screen.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Screens.start(launch);
        ListView list = activity.findViewById(android.R.id.list);
        // Passes only once the list has at least one row and Glide has completed every visible
        // row's logo. With no rows the loop alone would pass at once, hence the count check at the
        // end.
        Screens.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (!Screens.loaded(list.getChildAt(i).findViewById(R.id.logo))) {
                    return false;
                }
            }
            return list.getChildCount() > 0;
        });
        // The path is relative to the working directory, and try-with-resources closes the file
        // even if compressing fails.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            Screens.picture(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + "; first screen in target/first-screen.png");
    }
}
