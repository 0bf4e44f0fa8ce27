/*
 * Runs one GATT service discovery as a BleOperation and checks that the result contains every
 * expected service and characteristic. startOperation triggers discovery, and the stack answers
 * through onServicesDiscovered. That method matches the services map against gatt.getServices()
 * and finishes the operation with either a BleResponse or a BleException. A failed check and
 * cleanUp both refresh the device's cached GATT table before a later attempt.
 */
package com.synorix.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DiscoverServicesOperation extends BleOperation {

    private final BluetoothGatt gatt;
    /**
     * Expected layout: each key is a service UUID, and its list holds the characteristic UUIDs
     * that service must contain. An empty list means only the service itself has to be present.
     */
    private final Map<UUID, List<UUID>> services;

    DiscoverServicesOperation(BleCallbacks bleCallbacks, BluetoothGatt gatt, final Map<UUID, List<UUID>> services, long operation_timeout, int operation_maxretry) {
        super(bleCallbacks, operation_timeout, operation_maxretry);
        this.gatt = gatt;
        this.services = services;
    }

    /**
     * Calls BluetoothGatt's refresh method, looked up by name through reflection. Any exception
     * during the lookup or the call is swallowed and yields false, so callers cannot tell a failed
     * call from a refresh that returned false.
     */
    private static boolean refreshDeviceCache(BluetoothGatt gatt) {
        boolean result = false;
        try {
            BluetoothGatt localBluetoothGatt = gatt;
            Method localMethod = localBluetoothGatt.getClass().getMethod("refresh", new Class[0]);
            if (localMethod != null) {
                result = ((Boolean) localMethod.invoke(localBluetoothGatt, new Object[0])).booleanValue();
            }
        } catch (Exception localException) {
        }
        return result;
    }

    /**
     * Linear first-match search that returns null when no UUID matches or the list is empty.
     */
    private static BluetoothGattService findService(UUID serviceId, List<BluetoothGattService> service) {
        //服务
        //服务可以包含多个服务以及下层特征值
        BluetoothGattService localBluetoothGattService = null;
        Iterator<BluetoothGattService> localIterator = service.iterator();
        while (localIterator.hasNext()) {
            localBluetoothGattService = localIterator.next();
            if (serviceId.equals(localBluetoothGattService.getUuid()))
                return localBluetoothGattService;
        }
        return null;
    }

    /**
     * Same first-match search as findService, run over a single service's characteristics.
     */
    private static BluetoothGattCharacteristic findCharacteristic(UUID characteristicId,
                                                                  List<BluetoothGattCharacteristic> characteristic) {
        //特征值
        //该特征值包含了描述符类，描述符能够影响该特征值的显示或是接收
        BluetoothGattCharacteristic localBluetoothGattCharacteristic = null;
        Iterator<BluetoothGattCharacteristic> localIterator = characteristic.iterator();
        while (localIterator.hasNext()) {
            localBluetoothGattCharacteristic = localIterator.next();
            if (characteristicId.equals(localBluetoothGattCharacteristic.getUuid()))
                return localBluetoothGattCharacteristic;
        }
        return null;
    }

    @Override
    protected void cleanUp() {
        super.cleanUp();

        // Refreshing after the base cleanup means the next discovery on this gatt is not answered
        // from the cached table.
        refreshDeviceCache(gatt);
    }

    @Override
    protected Type getType() {
        return Type.DiscoverServices;
    }

    @Override
    protected void startOperation() {
        // Only starts discovery; the outcome arrives later in onServicesDiscovered.
        gatt.discoverServices();
    }

    @Override
    public boolean onServicesDiscovered(BluetoothGatt gatt, int status) {
        boolean result = true;
        if (gatt == null) {
            setException(new BleException(Type.Connect, status));
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Only check the services when the callback belongs to the same device
            if (TextUtils.equals(this.gatt.getDevice().getName(), gatt.getDevice().getName())) {
                // allOk is checked again at the top of the outer loop because the break inside the
                // characteristic loop leaves only that inner loop. Example: with {S1:[C1,C2]}, S1
                // present and C2 missing, the inner loop sets allOk false, the outer loop stops,
                // and the else branch refreshes and reports STATUS_SERVICES_NOT_FOUND.
                boolean allOk = true;
                for (Map.Entry<UUID, List<UUID>> item : this.services.entrySet()) {
                    if (!allOk)
                        break;

                    BluetoothGattService service = findService(item.getKey(), gatt.getServices());
                    if (service == null) {
                        allOk = false;
                        break;
                    }

                    for (UUID characteristicKey : item.getValue()) {
                        BluetoothGattCharacteristic characteristic = findCharacteristic(characteristicKey,
                                service.getCharacteristics());
                        if (characteristic == null) {
                            allOk = false;
                            break;
                        }
                    }
                }

                if (allOk) {
                    setResponse(new BleResponse(gatt));
                } else {
                    refreshDeviceCache(gatt);
                    setException(new BleException(Type.DiscoverServices, BleException.STATUS_SERVICES_NOT_FOUND));
                }
            }
        } else {
            // Here the exception is set only when the callback carries the very gatt object given
            // to this operation, but the base handler still runs for every failing callback.
            if (gatt == this.gatt)
                setException(new BleException(Type.DiscoverServices, BleException.CONN_ERROR));
            result = super.onServicesDiscovered(gatt, status);
        }
        // Every GATT_SUCCESS callback returns true, including one whose device name differs, which
        // leaves the operation without a response or an exception. A failing callback returns
        // whatever the base handler returns.
        return result;
    }
}
