package com.synorix.synorix.ui.utils

import android.bluetooth.BluetoothAdapter

object BluetoothUtils {

    /**
     * True when the phone has a Bluetooth adapter and it is switched on.
     */
    @JvmStatic
    fun isBluetoothAvailable(): Boolean {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        return adapter != null && adapter.isEnabled
    }
}
