/*
 * Stand-in for com.google.android.gms.maps.UiSettings (play-services-maps), which no registry
 * serves for this support-library code.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean aEnabled) {
    }
}
