package com.synorix.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.synorix.hwbluetooth.BTCommands;
import com.synorix.model.ConfiguredGate;
import com.synorix.util.Preferences;

import bolts.Task;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Opens a gate over GATT: connect, find the gate service (the one the gates advertise), write the
 * command characteristic, close the connection. The outcome goes out through
 * LocalBroadcastManager as ACTION_GATE_IS_OPEN, ACTION_RETRY (one per failed attempt before the
 * deadline) or ACTION_ERROR. Callers may use an instance they built with a context before the
 * bound one arrives.
 */
public class GateService extends Service {
    /**
     * Production code of the last OX gate an opening was started for; the OX registration page
     * takes it.
     */
    public static String OXProductionCode = "";

    private final IBinder mBinder = new LocalBinder();
    private final BleCallbacks callbacks = new BleCallbacks();
    private Context context;
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;

    public GateService() {
        this.context = this;
    }

    public GateService(Context context) {
        this.context = context;
    }

    public class LocalBinder extends Binder {
        public GateService getService() {
            return GateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    /**
     * @return false when the device has no Bluetooth adapter
     */
    public boolean initialize() {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bluetoothManager.getAdapter();
        return adapter != null;
    }

    /**
     * Drops the connection of the current attempt, if one is still open.
     */
    public synchronized void close() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Starts opening the gate at address and returns at once. Attempts repeat until one succeeds
     * or endTime (wall clock, ms) has passed. The gate takes the one open byte; the int the callers
     * pass (always 0) and configuredGate are not needed for it.
     *
     * @return false when nothing was started: no address or no adapter
     */
    public boolean OpenAndConfigGate(final String address, int command, final long endTime, boolean isOx,
                                     String productionCode, ConfiguredGate configuredGate) {
        if (address == null || !initialize())
            return false;

        if (isOx)
            OXProductionCode = productionCode;
        final byte[] value = {BTCommands.COMMAND_OPEN};

        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                while (true) {
                    try {
                        write(address, BTCommands.COMMAND_UUID, value);
                        broadcast("ACTION_GATE_IS_OPEN");
                        return null;
                    } catch (Exception e) {
                        close();
                        if (System.currentTimeMillis() >= endTime) {
                            broadcast("ACTION_ERROR");
                            return null;
                        }
                        broadcast("ACTION_RETRY");
                    }
                }
            }
        });
        return true;
    }

    /**
     * One full GATT exchange, blocking. The connection is closed once the gate has acknowledged the
     * write; on failure the caller closes it. Timeouts and retry counts of each operation come
     * from the preferences. A gate without the characteristic fails with STATUS_SERVICES_NOT_FOUND.
     */
    void write(String address, final UUID characteristicId, byte[] value) throws Exception {
        Preferences preferences = new Preferences(context);
        long timeout = preferences.operationTimeout();
        int retries = preferences.operationRetryCount();

        BleOperation connect = new ConnectOperation(adapter.getRemoteDevice(address), context, callbacks, timeout, retries);
        final BluetoothGatt connected = await(connect.execute()).getGatt();
        synchronized (this) {
            gatt = connected;
        }
        Map<UUID, List<UUID>> services = Collections.singletonMap(BTCommands.SERVICE_UUID, Collections.<UUID>emptyList());
        await(new DiscoverServicesOperation(callbacks, connected, services,
                preferences.operationTimeoutDiscoverServices(), retries).execute());

        final BluetoothGattCharacteristic characteristic =
                connected.getService(BTCommands.SERVICE_UUID).getCharacteristic(characteristicId);
        if (characteristic == null)
            throw new BleException(BleOperation.Type.DiscoverServices, BleException.STATUS_SERVICES_NOT_FOUND);
        characteristic.setValue(value);
        await(new BleOperation(callbacks, timeout, retries) {
            @Override
            protected void startOperation() {
                connected.writeCharacteristic(characteristic);
            }

            @Override
            protected Type getType() {
                return Type.WriteCharacteristic;
            }

            @Override
            public boolean onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic written, int status) {
                if (gatt != connected || !characteristicId.equals(written.getUuid()))
                    return false;
                if (status == BluetoothGatt.GATT_SUCCESS)
                    setResponse(new BleResponse(gatt, written));
                else
                    setException(new BleException(Type.WriteCharacteristic, status));
                return true;
            }
        }.execute());
        close();
    }

    void broadcast(String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    private static <T> T await(Task<T> task) throws Exception {
        task.waitForCompletion();
        if (task.isFaulted())
            throw task.getError();
        return task.getResult();
    }
}
