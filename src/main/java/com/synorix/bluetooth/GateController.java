/*
 * Tracks gates seen by the BLE scanner, keyed by device name, with a visible flag and the time
 * each was last seen. startMonitoring registers this object on the shared EventBus and starts
 * scanning. After that, each DeviceFoundEvent marks a device visible and reposts it as a
 * VisibilityChangedEvent, and each ScanFinishedEvent disables devices not seen in the last 10
 * seconds. Callers read this state through queryGate, queryGates and GetAddress. stopMonitoring
 * unregisters, stops the scanner and clears both maps.
 */
package com.synorix.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.util.Log;

import com.google.common.collect.Lists;
import com.synorix.util.Preferences;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton public class GateController {

    /**
     * Posted on every sighting. In this class it is only created with visible set to true, and it
     * carries the sighting time and the scan's rssi.
     */
    public static class VisibilityChangedEvent {
        private final boolean visible;
        private final BluetoothDevice device;
        private final long time_stamp;
        public final int rssi;

        private VisibilityChangedEvent(boolean visible, BluetoothDevice device, long last_time_stamp, int rssi) {
            this.visible = visible;
            this.device = device;
            this.time_stamp = last_time_stamp;
            this.rssi = rssi;
        }

        public boolean isVisible() {
            return visible;
        }

        public BluetoothDevice getDevice() {
            return device;
        }

        public long getLastTimeStamp() {
            return time_stamp;
        }
    }

    /**
     * Static, so every instance shares this flag. It keeps startMonitoring and stopMonitoring from
     * registering or unregistering on the bus twice.
     */
    private static boolean IsMonitorRegistered = false;//标记是否注册了事件

    private final Context context;
    private final EventBus bus;
    private final BleScanner scanner;
    private final BluetoothAdapter adapter;
    private final BleCallbacks callbacks;
    /**
     * Maps a device name to its device and visible flag. Disabled gates keep their entry with the
     * flag set to false.
     */
    private final Map<String, Pair<BluetoothDevice, Boolean>> monitoredDevices = new HashMap<>();
    /**
     * Maps a device name to the millisecond time of its latest sighting; the ScanFinishedEvent
     * handler reads it.
     */
    private final Map<String, Long> monitoredDevicesStamp = new HashMap<>();
    private final Object lock = new Object();
    private final Set<String> deviceOpening = new HashSet<>();
    private Preferences preferences;

    @Inject
    public GateController(Context context, EventBus bus, BluetoothAdapter adapter, BleScanner scanner, Preferences preferences) {
        this.context = context;
        this.bus = bus;
        this.adapter = adapter;
        this.scanner = scanner;
        this.preferences = preferences;
        callbacks = new BleCallbacks();
    }

    public void ChangeScannerIsForeGroundState(boolean IsForeGround) {
        scanner.IsForeGround = IsForeGround;
    }

    public boolean IsDeviceFoundInLastScan(String devicename) {
        return scanner.IsDeviceFoundInLastScan(devicename);
    }

    public boolean isEnabled() {
        return adapter.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        if (enabled)
            adapter.enable();
        else
            adapter.disable();
    }

    private int scanLock = 0;

    /**
     * Emptying the scanner's devices and both maps makes every device count as new at its next
     * sighting.
     */
    public void clearDeviceHistory() {
        scanner.clearDevices();
        monitoredDevices.clear();
        monitoredDevicesStamp.clear();
    }

    public String GetAddress(String identifier) {
        String result = null;
        // A string in Bluetooth address form is resolved through the adapter. Any other string is
        // treated as a device name and looked up among monitored gates; a name never seen logs an
        // error and returns null.
        if (BluetoothAdapter.checkBluetoothAddress(identifier))
            result = adapter.getRemoteDevice(identifier).getAddress();
        else {
            Pair<BluetoothDevice, Boolean> gate = monitoredDevices.get(identifier);
            if (gate != null)
                result = gate.first.getAddress();
            else
                Log.e("monitoring", String.format("Illegal bluetooth identifier: %s", identifier));
        }
        return result;
    }

    private int monitorCount = 0;

    public void startMonitoring() {//开始扫描
        if (!IsMonitorRegistered) {
            bus.register(this);//注册程序共用的EventBus
            scanner.startScan();
            IsMonitorRegistered=true;
        }
        Log.d("monitoring", "start monitoring");
    }

    public void ForceScan() {
        scanner.forceScan();
        Log.d("monitoring", "force monitoring");
    }

    public void stopMonitoring() {//停止扫描
        if (IsMonitorRegistered) {
            scanner.stopScan();
            bus.unregister(this);
            clearDeviceHistory();
            IsMonitorRegistered=false;
        }
        Log.d("monitoring", "stop monitoring");
    }

    public void onEvent(BleScanner.DeviceFoundEvent event) {
        BluetoothDevice device = event.device();
        Long nowTimeStamp = System.currentTimeMillis();

        // The first sighting stores the pair. A later sighting sets the flag back to true after
        // disableDevice has set it to false.
        if (!monitoredDevices.containsKey(device.getName()) || !monitoredDevices.get(device.getName()).second)
            monitoredDevices.put(device.getName(), Pair.create(device, true));

        // Records the newest sighting time. The remove-then-put path leaves the same single entry
        // that a plain put would.
        if (!monitoredDevicesStamp.containsKey(device.getName()))
            monitoredDevicesStamp.put(device.getName(), nowTimeStamp);
        else {
            monitoredDevicesStamp.remove(device.getName());
            monitoredDevicesStamp.put(device.getName(), nowTimeStamp);
        }
        bus.post(new VisibilityChangedEvent(true, event.device(), nowTimeStamp, event.rssi));
    }

    public void onEvent(BleScanner.ScanFinishedEvent event) {
        Long CurrentTimeStamp = System.currentTimeMillis();
        for (Map.Entry<String, Long> entry : monitoredDevicesStamp.entrySet()) {
            String scanDevice = entry.getKey();
            Long lastSeenTimeStamp = entry.getValue();
            // Example: at 100000 ms, a device last seen at 89000 is older than the 90000 cutoff
            // and is disabled, while one seen at 90000 is kept. disableDevice changes only
            // monitoredDevices, so this iteration over the stamp map stays valid. Stamps are never
            // removed here, so a vanished device is disabled again after each scan.
            if (lastSeenTimeStamp < (CurrentTimeStamp - 10 * 1000)) {
                disableDevice(scanDevice);
            }
        }
    }

    public void onEvent(BleScanner.BeaconFoundEvent event) {
    }

    public boolean queryGate(String identifier) {
        Pair<BluetoothDevice, Boolean> gate = monitoredDevices.get(identifier);
        // An unknown name and a disabled gate both give false.
        return gate != null ? gate.second : false;
    }

    public void disableDevice(String identifier) {
        scanner.forget(identifier);
        // Keeps the device object but flips its flag to false, so the name still appears in
        // queryGates and GetAddress can still resolve it. The next DeviceFoundEvent for that name
        // sets the flag back to true.
        Pair<BluetoothDevice, Boolean> gate = monitoredDevices.get(identifier);
        if (gate != null) {
            if (monitoredDevices.containsKey(identifier)) {
                monitoredDevices.remove(identifier);
                monitoredDevices.put(identifier, Pair.create(gate.first, false));
            }
        }
    }

    @CheckResult
    @NonNull
    public List<String> queryGates() {
        // Returns a copy of the names, disabled gates included, so callers can change the list
        // without touching the map.
        return Lists.newArrayList(monitoredDevices.keySet());
    }
}
