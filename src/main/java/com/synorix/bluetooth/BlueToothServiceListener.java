package com.synorix.bluetooth;

import android.bluetooth.BluetoothAdapter;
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
        // The proxy is only needed to log the connection, so it is closed straight away.
        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.HEADSET) {
            Log.d("headset", "disconnected");
        }
    }
}
