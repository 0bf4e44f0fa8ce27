/*
 * Stand-in for com.crashlytics.android.Crashlytics (Crashlytics kit), which no registry serves.
 * Crash reports go to the log instead of a server.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "CrashlyticsStandIn";

    public static void log(String aMessage) {
        Log.d(TAG, aMessage);
    }

    public static void log(int aPriority, String aTag, String aMessage) {
        Log.println(aPriority, aTag, aMessage);
    }

    public static void logException(Throwable aThrowable) {
        Log.w(TAG, "logException", aThrowable);
    }

    public static void setUserIdentifier(String aIdentifier) {
        Log.d(TAG, "user identifier: " + aIdentifier);
    }

    public static void setUserName(String aName) {
        Log.d(TAG, "user name: " + aName);
    }

    public static void setUserEmail(String aEmail) {
        Log.d(TAG, "user email: " + aEmail);
    }
}
