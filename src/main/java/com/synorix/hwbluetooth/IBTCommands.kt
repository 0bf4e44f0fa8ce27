package com.synorix.hwbluetooth

/**
 * What the screens and the adapter state receiver need from the gate commands.
 */
interface IBTCommands {

    /**
     * Opens the gate. A null address falls back to the one built from the identifier.
     */
    fun sendCommand(aGateIdentifier: String, aGateAddress: String?)

    /**
     * Takes a BluetoothAdapter state, as ACTION_STATE_CHANGED carries it in EXTRA_STATE.
     */
    fun onBluetoothStateChanged(aState: Int)
}
