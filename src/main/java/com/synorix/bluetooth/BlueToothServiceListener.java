package com.synorix.bluetooth;

import android.bluetooth.BluetoothProfile;
import android.util.Log;

/**
 * Listener for the headset profile proxy that the background service asks for; it only logs the
 * proxy coming and going.
 */
public class BlueToothServiceListener implements BluetoothProfile.ServiceListener {

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HEADSET) {
            Log.d("headset", "connected");
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.HEADSET) {
            Log.d("headset", "disconnected");
        }
    }
}
