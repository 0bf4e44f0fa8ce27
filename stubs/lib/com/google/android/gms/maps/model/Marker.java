/*
 * Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps), which no registry
 * serves for this support-library code: a marker kept in its map's list until removed.
 */
package com.google.android.gms.maps.model;

import android.util.Log;

import java.util.List;

public final class Marker {

    private static final String TAG = "GoogleMapStandIn";

    private final List<Marker> mMapMarkers;
    private final LatLng mPosition;
    private final String mTitle;

    public Marker(List<Marker> aMapMarkers, MarkerOptions aOptions) {
        mMapMarkers = aMapMarkers;
        mPosition = aOptions.mPosition;
        mTitle = aOptions.mTitle;
        mMapMarkers.add(this);
    }

    public void remove() {
        mMapMarkers.remove(this);
    }

    public void showInfoWindow() {
        Log.d(TAG, "info window of marker at " + mPosition + ": " + mTitle);
    }
}
