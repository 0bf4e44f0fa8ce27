package com.synorix.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One GATT callback shared by all operations. Each callback is offered to the registered
 * operations in registration order until one of them reports it as handled.
 */
public class BleCallbacks extends BluetoothGattCallback {
    /**
     * Operations register from background threads while GATT callbacks arrive on a binder thread.
     */
    private final List<BleCallbacksHandler> handlers = new CopyOnWriteArrayList<>();

    public void register(BleOperation operation) {
        handlers.add(operation);
    }

    public void unregister(BleOperation operation) {
        handlers.remove(operation);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        for (BleCallbacksHandler handler : handlers) {
            if (handler.onConnectionStateChange(gatt, status, newState))
                return;
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        for (BleCallbacksHandler handler : handlers) {
            if (handler.onServicesDiscovered(gatt, status))
                return;
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        for (BleCallbacksHandler handler : handlers) {
            if (handler.onCharacteristicWrite(gatt, characteristic, status))
                return;
        }
    }
}
