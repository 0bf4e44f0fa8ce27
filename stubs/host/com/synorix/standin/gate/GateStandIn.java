// Stands in for a BLE gate, which this host does not have: on Robolectric's Bluetooth shadows it
// advertises one gate to the phone's scanner, accepts GATT connections and serves the gate service
// (one command characteristic, one configuration characteristic) that BTCommands talks to.
package com.synorix.standin.gate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.synorix.hwbluetooth.BTCommands;
import com.synorix.hwbluetooth.UtilsConvert;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * One gate. Its name is its identifier ("OX...", "OG..." or "OM..." followed by six hex digits)
 * and its address is built from the name by the app's rule. Make one instance per gate, then call
 * advertise() with the phone's Bluetooth on.
 */
public class GateStandIn {

    private final String mName;
    private final String mAddress;
    private final int mRssi;
    private final BluetoothGattService mService;
    private final BluetoothGattCharacteristic mCommand;
    private final BluetoothGattCharacteristic mConfig;
    private int mConfigValue;
    private int mOpenings = 0;

    /**
     * @param rssi   signal strength the phone sees, in dBm
     * @param config relay pulse width in seconds, 255 for toggle mode
     */
    public GateStandIn(String name, int rssi, int config) {
        mName = name;
        mAddress = UtilsConvert.INSTANCE.getAddress(name);
        mRssi = rssi;
        mConfigValue = config;

        mService = new BluetoothGattService(BTCommands.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        mCommand = new BluetoothGattCharacteristic(BTCommands.COMMAND_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        mConfig = new BluetoothGattCharacteristic(BTCommands.CONFIG_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        mConfig.setValue(new byte[] {(byte) config});
        mService.addCharacteristic(mCommand);
        mService.addCharacteristic(mConfig);
    }

    /** How many open commands the gate has taken. */
    public int getOpenings() {
        return mOpenings;
    }

    /** The configuration last written, or the one it was made with. */
    public int getConfig() {
        return mConfigValue;
    }

    /**
     * Makes the gate known to the phone: the device at its address gets its name and takes
     * connections, scans already running see the advertisement now, and scans started later see it
     * when they start.
     */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mAddress);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(mName);
        shadowDevice.setGattConnectionInterceptor(this::accept);

        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), mRssi,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner shadowScanner = Shadow.extract(adapter.getBluetoothLeScanner());
        shadowScanner.addScanResult(result);
        // A callback may start or stop scans, so this walks a copy.
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowScanner.getActiveScans())) {
            if (scan.scanCallback() != null && matches(scan.scanFilters(), result)) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    /** No filter, or an empty list, lets every advertisement through. */
    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    /** Flags and the complete name. */
    private byte[] advertisement() {
        byte[] name = mName.getBytes();

        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(2);
        record.write(0x01);
        record.write(0x06);
        record.write(name.length + 1);
        record.write(0x09);
        record.write(name, 0, name.length);
        return record.toByteArray();
    }

    /**
     * Called inside connectGatt: offers the service, puts the gate between the link and the
     * phone's callback, and reports the connection afterwards, as a real device does.
     */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        shadowGatt.addDiscoverableService(mService);
        shadowGatt.setGattCallback(new GateSide(shadowGatt.getGattCallback()));
        new Handler(Looper.getMainLooper()).post(() -> shadowGatt.notifyConnection(mAddress));
    }

    /**
     * Takes a written value; false refuses it.
     */
    private boolean receive(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        boolean oneByte = value != null && value.length == 1;
        if (characteristic == mCommand && oneByte && value[0] == BTCommands.COMMAND_OPEN) {
            mOpenings++;
            return true;
        }
        if (characteristic == mConfig && oneByte) {
            mConfigValue = value[0] & 0xFF;
            return true;
        }
        return false;
    }

    /**
     * The shadow hands every write straight to the phone's callback; this passes each one through
     * the gate first and answers with the gate's verdict. Everything else goes on unchanged.
     */
    private class GateSide extends BluetoothGattCallback {
        private final BluetoothGattCallback mPhone;

        GateSide(BluetoothGattCallback phone) {
            mPhone = phone;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mPhone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mPhone.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mPhone.onCharacteristicWrite(gatt, characteristic,
                    receive(characteristic) ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_FAILURE);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            mPhone.onCharacteristicRead(gatt, characteristic, value, status);
        }
    }
}
