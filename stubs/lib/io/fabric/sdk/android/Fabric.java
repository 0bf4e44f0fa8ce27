/*
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK), which no registry serves. Setting up the
 * kits only writes their names to the log.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String TAG = "FabricStandIn";

    public static void with(Context aContext, Kit... aKits) {
        for (Kit wKit : aKits) {
            Log.d(TAG, "kit " + wKit.getClass().getSimpleName() + " set up");
        }
    }
}
