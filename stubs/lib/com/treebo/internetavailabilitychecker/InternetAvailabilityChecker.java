/*
 * Stand-in for com.treebo.internetavailabilitychecker.InternetAvailabilityChecker, which no
 * registry serves. It watches no network: a listener hears "connected" once, on the main looper,
 * when it is added.
 */
package com.treebo.internetavailabilitychecker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class InternetAvailabilityChecker {

    private static InternetAvailabilityChecker sInstance;

    private final List<InternetConnectivityListener> mListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized void init(Context aContext) {
        sInstance = new InternetAvailabilityChecker();
    }

    public static synchronized InternetAvailabilityChecker getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("call init() first");
        }
        return sInstance;
    }

    public void addInternetConnectivityListener(final InternetConnectivityListener aListener) {
        mListeners.add(aListener);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListeners.contains(aListener)) {
                    aListener.onInternetConnectivityChanged(true);
                }
            }
        });
    }

    public void removeAllInternetConnectivityChangeListeners() {
        mListeners.clear();
    }
}
