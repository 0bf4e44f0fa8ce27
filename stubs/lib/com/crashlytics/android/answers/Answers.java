/*
 * Stand-in for com.crashlytics.android.answers.Answers (Answers kit), which no registry serves.
 * Custom events go to the log instead of a server.
 */
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static final String TAG = "AnswersStandIn";
    private static final Answers sInstance = new Answers();

    public static Answers getInstance() {
        return sInstance;
    }

    public void logCustom(CustomEvent aEvent) {
        Log.d(TAG, aEvent.toString());
    }
}
