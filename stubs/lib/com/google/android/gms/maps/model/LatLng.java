/*
 * Stand-in for com.google.android.gms.maps.model.LatLng (play-services-maps), which no registry
 * serves for this support-library code.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    private final double latitude;
    private final double longitude;

    public LatLng(double aLatitude, double aLongitude) {
        latitude = aLatitude;
        longitude = aLongitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
