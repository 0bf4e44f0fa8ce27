/*
 * Stand-in for com.google.android.gms.maps.CameraUpdateFactory (play-services-maps), which no
 * registry serves for this support-library code.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng aLatLng, float aZoom) {
        return new CameraUpdate(aLatLng, aZoom);
    }
}
