/*
 * Stand-in for com.treebo.internetavailabilitychecker.InternetAvailabilityChecker, which no
 * registry serves. It reads the state from the ConnectivityManager of the context init was given:
 * a listener hears it on the main looper when it is added, and every listener hears it again each
 * time the connectivity changes.
 */
package com.treebo.internetavailabilitychecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class InternetAvailabilityChecker {

    private static InternetAvailabilityChecker sInstance;

    private final ConnectivityManager mConnectivityManager;
    private final List<InternetConnectivityListener> mListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private InternetAvailabilityChecker(Context aContext) {
        mConnectivityManager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        aContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context aReceiverContext, Intent aIntent) {
                for (InternetConnectivityListener wListener : new ArrayList<>(mListeners)) {
                    wListener.onInternetConnectivityChanged(isConnected());
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void init(Context aContext) {
        sInstance = new InternetAvailabilityChecker(aContext);
    }

    public static synchronized InternetAvailabilityChecker getInstance() {
        return sInstance;
    }

    public void addInternetConnectivityListener(final InternetConnectivityListener aListener) {
        mListeners.add(aListener);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListeners.contains(aListener)) {
                    aListener.onInternetConnectivityChanged(isConnected());
                }
            }
        });
    }

    public void removeAllInternetConnectivityChangeListeners() {
        mListeners.clear();
    }

    /** As com.synorix.util.Network reads it: an active network that is connected. */
    private boolean isConnected() {
        NetworkInfo wNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return wNetworkInfo != null && wNetworkInfo.isConnected();
    }
}
