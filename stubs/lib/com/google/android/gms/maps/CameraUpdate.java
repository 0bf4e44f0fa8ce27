/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps), which no registry
 * serves for this support-library code: where the camera is to go.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng mTarget;
    final float mZoom;

    CameraUpdate(LatLng aTarget, float aZoom) {
        mTarget = aTarget;
        mZoom = aZoom;
    }
}
