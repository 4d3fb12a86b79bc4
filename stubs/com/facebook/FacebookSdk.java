// Stand-in for the Facebook SDK (a sign-in and sharing service, not rebuilt here): publishes nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void publishInstallAsync(Context context, String applicationId) {
    }
}
