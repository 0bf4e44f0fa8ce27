/*
 * Stand-in for com.google.android.gms.maps.MapsInitializer (play-services-maps), which no registry
 * serves for this support-library code. There is nothing to set up.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static void initialize(Context aContext) {
    }
}
