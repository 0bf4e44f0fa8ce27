/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps), which no
 * registry serves for this support-library code.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap aGoogleMap);
}
