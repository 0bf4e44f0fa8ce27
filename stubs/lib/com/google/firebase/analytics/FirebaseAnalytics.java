/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics), which no
 * registry serves. User properties and events go to the log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Event names and parameters go unchecked, unlike Firebase, which drops events with invalid names.
 */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalyticsStandIn";
    private static final FirebaseAnalytics sInstance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context aContext) {
        return sInstance;
    }

    public void setUserProperty(String aName, String aValue) {
        Log.d(TAG, "user property " + aName + " = " + aValue);
    }

    public void logEvent(String aName, Bundle aParams) {
        Log.d(TAG, "event " + aName + " " + aParams);
    }

    public static class Event {
        public static final String APP_OPEN = "app_open";
    }
}
