/*
 * Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps), which no registry
 * serves for this support-library code: a marker that draws nothing and logs what is asked of it.
 */
package com.google.android.gms.maps.model;

import android.util.Log;

public final class Marker {

    private static final String TAG = "GoogleMapStandIn";

    private final LatLng mPosition;
    private final String mTitle;

    public Marker(MarkerOptions aOptions) {
        mPosition = aOptions.mPosition;
        mTitle = aOptions.mTitle;
    }

    public void remove() {
        Log.d(TAG, "marker at " + mPosition + " removed");
    }

    public void showInfoWindow() {
        Log.d(TAG, "info window of marker at " + mPosition + ": " + mTitle);
    }
}
