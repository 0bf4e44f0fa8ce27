/*
 * Stand-in for com.google.android.gms.maps.MapView (play-services-maps), which no registry serves
 * for this support-library code: a FrameLayout that draws no map and hands its GoogleMap to
 * getMapAsync callbacks on the main looper.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap mMap = new GoogleMap();

    public MapView(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
    }

    public void onCreate(Bundle aSavedInstanceState) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void getMapAsync(final OnMapReadyCallback aCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                aCallback.onMapReady(mMap);
            }
        });
    }
}
