package com.synorix.hwbluetooth

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Registered for BluetoothAdapter.ACTION_STATE_CHANGED; hands each new adapter state to the
 * commands object set here. Without one, the broadcast is ignored.
 */
class ReceiverBluetoothAdapter : BroadcastReceiver() {

    private var mIBTCommands: IBTCommands? = null

    fun setIBTCommands(aIBTCommands: IBTCommands?) {
        mIBTCommands = aIBTCommands
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
            mIBTCommands?.onBluetoothStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR))
        }
    }
}
