/*
 * Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps), which no registry serves
 * for this support-library code. It draws nothing: it logs its camera moves, says it has loaded as
 * soon as asked, and finishes camera animations after their duration, all on the main looper.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    private static final String TAG = "GoogleMapStandIn";

    private final UiSettings mUiSettings = new UiSettings();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback aCallback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                aCallback.onMapLoaded();
            }
        });
    }

    public void animateCamera(CameraUpdate aUpdate) {
        Log.d(TAG, "camera at " + aUpdate.mTarget + " zoom " + aUpdate.mZoom);
    }

    public void animateCamera(CameraUpdate aUpdate, int aDurationMs, final CancelableCallback aCallback) {
        animateCamera(aUpdate);
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                aCallback.onFinish();
            }
        }, aDurationMs);
    }

    public Marker addMarker(MarkerOptions aOptions) {
        return new Marker(aOptions);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
