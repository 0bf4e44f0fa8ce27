/*
 * Disconnects a given BluetoothGatt as a BleOperation, succeeding when a callback for the same
 * device name reports STATE_DISCONNECTED.
 */
package com.synorix.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;

public class DisconnectOperation extends BleOperation {
    private final BluetoothGatt gatt;

    DisconnectOperation(BleCallbacks callbacks, BluetoothGatt gatt, long operationTimeout, int maxRetries) {
        super(callbacks, operationTimeout, maxRetries);
        this.gatt = gatt;
    }

    @Override
    protected Type getType() {
        return Type.Disconnect;
    }

    @Override
    protected void startOperation() {
        gatt.disconnect();
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // TextUtils.equals also counts two null names as equal; any other state reported for the
        // matched device ends the operation with an exception.
        if (TextUtils.equals(this.gatt.getDevice().getName(), gatt.getDevice().getName())) {
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                setResponse(new BleOperation.BleResponse(gatt));
            } else {
                setException(new BleException(Type.Disconnect, status));
            }
            return true;
        }
        return super.onConnectionStateChange(gatt, status, newState);
    }

}
