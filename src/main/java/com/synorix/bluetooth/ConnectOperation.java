/*
 * Connects to one BluetoothDevice over GATT as a BleOperation. It completes with a response or an
 * exception when a connection-state callback arrives for a device with the same name.
 */
package com.synorix.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.SystemClock;

class ConnectOperation extends BleOperation {
    private final BluetoothDevice device;
    private final Context context;
    private final BleCallbacks callbacks;

    private BluetoothGatt gatt;

    ConnectOperation(BluetoothDevice device, Context context, BleCallbacks callbacks, long operationTimeout, int maxRetries) {
        super(callbacks, operationTimeout, maxRetries);
        this.device = device;
        this.context = context;
        this.callbacks = callbacks;
    }

    @Override
    protected Type getType() {
        return Type.Connect;
    }

    @Override
    protected void startOperation() {
        // autoConnect is true, so Android connects when the device becomes available instead of
        // attempting a direct connection.
        gatt = device.connectGatt(context, true, callbacks);
    }

    @Override
    protected void cleanUp() {
        super.cleanUp();
        if (gatt != null) {
            gatt.disconnect();
            // Each pause blocks the calling thread for 200 ms, 400 ms in total, between
            // disconnect, close and clearing the reference.
            SystemClock.sleep(200);
            gatt.close();
            SystemClock.sleep(200);
            gatt = null;
        }
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (gatt == null) {
            setException(new BleException(Type.Connect, status));
        }
        final String deviceName = gatt.getDevice().getName();
        // Matches by device name, not address; callbacks for other devices go to the superclass,
        // and true marks the callback as handled here.
        if (deviceName != null && deviceName.equals(device.getName())) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothGatt.STATE_CONNECTED) {
                setResponse(new BleOperation.BleResponse(gatt));
            } else {
                setException(new BleException(Type.Connect, status));
            }

            return true;
        }

        return super.onConnectionStateChange(gatt, status, newState);
    }
}
