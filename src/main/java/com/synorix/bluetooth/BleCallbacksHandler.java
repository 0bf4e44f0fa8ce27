package com.synorix.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Each method returns true only when the callback belongs to the operation this handler waits for.
 * BleOperation's defaults return false for all four.
 */
interface BleCallbacksHandler {
    /**
     * onConnectionStateChange call-back
     * @return true if we did the connection state we were waiting for
     */
    public boolean onConnectionStateChange(BluetoothGatt gatt, int status, int newState);

    /**
     * onServicesDiscovered call-back
     * @return true if we did the discovery this handler is registered to do
     */
    public boolean onServicesDiscovered(BluetoothGatt gatt, int status);

    /**
     * onCharacteristicWrite call-back
     * @return true if the write did match
     */
    public boolean onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    /**
     * onCharacteristicRead call-back
     * @return true if the read did match
     */
    public boolean onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
}
