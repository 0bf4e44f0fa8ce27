/*
 * Stand-in for com.google.android.gms.maps.model.MarkerOptions (play-services-maps), which no
 * registry serves for this support-library code.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng mPosition;
    String mTitle;

    public MarkerOptions position(LatLng aPosition) {
        mPosition = aPosition;
        return this;
    }

    public MarkerOptions title(String aTitle) {
        mTitle = aTitle;
        return this;
    }
}
