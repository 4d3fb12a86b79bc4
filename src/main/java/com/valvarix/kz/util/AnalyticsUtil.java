/*
 * Logs named events to Firebase Analytics, either with no parameters or with one item-name
 * parameter, fetching the analytics instance from the given context on each call.
 */
package com.valvarix.kz.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtil {

    public static void sendEvent(
            Context ctx,
            String event) {

        // The empty bundle logs the event without parameters.
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(ctx).logEvent(event, bundle);
    }

    public static void sendEvent(
            Context ctx,
            String event,
            String name) {

        Bundle bundle = new Bundle();
        // The name goes under Firebase's standard item-name key.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        FirebaseAnalytics.getInstance(ctx).logEvent(event, bundle);
    }
}
