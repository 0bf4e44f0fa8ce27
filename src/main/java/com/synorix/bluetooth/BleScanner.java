/*
 * Drives a repeating BLE scan cycle and turns sightings into EventBus events. mStatusChecker
 * alternates on mHandler between a scan window of ScanWaitWhileScaning and a pause of
 * ScanWaitDontScan, and HandleScanPeriods picks those lengths from foreground state and the time
 * since the last gate or beacon sighting. A second runnable polls headset and A2DP connection
 * state every two seconds, forcing one scan when a headset appears and posting a beacon event
 * while one stays connected. Subclasses start and stop the radio scan and feed results into onScan
 * and onBeaconScan, which record gate names and sighting times.
 */
package com.synorix.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.synorix.core.Constants;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

public abstract class BleScanner {

    private static final String OD_PREFIX = "OD";
    private static final String OG_PREFIX = "OG";
    private static final String OX_PREFIX = "OX";
    private static final String SYNORIX_PREFIX = "SYNORIX";

    /**
     * Static, so the scanning and timer flags are shared by every BleScanner instance in the
     * process.
     */
    private static Boolean isScanning = false;
    private static Boolean isTimerRuning = false;
    /**
     * 0 until a connected headset triggers forceScan, then 1; it returns to 0 once no headset is
     * seen, so each new connection forces one scan.
     */
    static int HeadSetStatus=0;

    private final BluetoothAdapter adapter;
    private final EventBus eventBus;
    private Handler mHandler;
    private Handler mHandlerCheckBThead;

    private static BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {

                Log.d("headset", "connected");
            }
            // The proxy is only needed to log the connection, so it is closed straight away.
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);

        }

        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {

                Log.d("headset", "disconnected");
            }
        }
    };

    protected BleScanner(Context context, BluetoothAdapter adapter, EventBus eventBus) {
        if (adapter == null) throw new IllegalStateException("Adapter cannot be null");

        this.adapter = adapter;
        this.eventBus = eventBus;

        // new Handler() binds to the constructing thread's Looper, so both runnables run on that
        // thread.
        this.mHandler=new Handler();
        this.mHandlerCheckBThead =new Handler();
        // Headset polling starts 1.2 s after construction even if startScan is never called.
        mHandlerCheckBThead.postDelayed(mHeadSetStatusChecker, 1200);
        this.adapter.getProfileProxy(context, mProfileListener, BluetoothProfile.HEADSET);
    }
    public boolean IsForeGround=true;
    public boolean IsOpening = false;
    public boolean IsNearGate=false;
    public long LastGateFoundStamp = 0;
    public long LastBeaconFoundStamp = 0;
    public boolean IsHeadSetConnected=false;
    public long LastHeadSetFoundStamp = 0;

    public long ScanWaitDontScan = Constants.DEFAULT_DONT_SCAN_TIME;
    public long ScanWaitWhileScaning = Constants.DEFAULT_SCAN_TIME;
    void HandleScanPeriods()
    { if (IsForeGround) ScanNormal();
        else
        { long n = System.currentTimeMillis();
            // In the background a gate seen within the last 10 s selects ScanFaster; otherwise a
            // beacon seen within 10 s selects ScanBeacon, else ScanSlower. For example, gate 15 s
            // ago and beacon 5 s ago gives ScanBeacon.
            if ((n-LastGateFoundStamp)>10000)
                if ((n-LastBeaconFoundStamp)<10000)
                ScanBeacon();
                else
                    ScanSlower();
            else
                ScanFaster();
          }
    }

    Runnable mHeadSetStatusChecker = new Runnable() {
        @Override
        public void run() {

            // Any exception from the state query is swallowed and IsHeadSetConnected keeps its
            // previous value.
            try {
            if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED ||
                    adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED) {
                IsHeadSetConnected=true;
                Log.d("BluetoothHeadset","BluetoothHeadset connected");
            } else {
                IsHeadSetConnected=false;
                Log.d("BluetoothHeadset","BluetoothHeadset NOT connected");
                if (HeadSetStatus == 1)
                    HeadSetStatus = 0;
            }
            }
            catch (Exception e)
            {

            }
            if (IsHeadSetConnected)
            {
                if (HeadSetStatus == 0) {
                    Log.d("BluetoothHeadset","force scan");
                    forceScan();
                    HeadSetStatus = 1;
                }
                // Runs on every poll while connected, so a beacon event is posted and
                // LastBeaconFoundStamp refreshed every two seconds, which with no recent gate
                // keeps HandleScanPeriods choosing ScanBeacon in the background.
                onBeaconScan();

            }
            // Re-run it after the update interval
            mHandlerCheckBThead .postDelayed(mHeadSetStatusChecker, 2000);
        }
    };

    /**
     * Guarded by isTimerRuning so repeated calls do not start a second cycle; pending callbacks
     * are removed first so each runnable is queued once. Running both runnables inline performs
     * their first step now, and each then reposts itself.
     */
    void startScan() {
        if (!isTimerRuning) {

            mHandler.removeCallbacks(mStatusChecker);
            mHandlerCheckBThead.removeCallbacks(mHeadSetStatusChecker);
            mStatusChecker.run();
            mHeadSetStatusChecker.run();
            isTimerRuning = true;
        }
    }

    /**
     * Only acts when no scan window is open: starts the scan and reschedules mStatusChecker so the
     * window closes after ScanWaitWhileScaning.
     */
    void forceScan(){
        if (!isScanning) {
            startScan(adapter);
            mHandler.removeCallbacks(mStatusChecker);
            mHandler.postDelayed(mStatusChecker, ScanWaitWhileScaning);
            isScanning = true;
        }
    }

    /**
     * Removes both runnables so neither cycle reposts, stops the radio scan and forgets found
     * names; resetting the flags lets startScan begin again.
     */
    void stopScan() {
        if (isTimerRuning) {
            mHandler.removeCallbacks(mStatusChecker);
            mHandlerCheckBThead.removeCallbacks(mHeadSetStatusChecker);
            stopScan(adapter);
            clearDevices();
            isTimerRuning = false;
            isScanning = false;

        }
    }

    public void forget(String type) {
        foundDevices.remove(type);
    }

    public void clearDevices() {
        foundDevices.clear();
    }


    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            // While IsOpening is true, any running scan is stopped and the checker only polls
            // every 2 s without opening a new window.
            if (IsOpening==false) {
                if (isScanning) {
                    stopScan(adapter);
                    eventBus.post(new ScanFinishedEvent(System.currentTimeMillis()));
                    // Chosen after the scan window ends, so the new ScanWaitDontScan applies to
                    // the pause posted next and ScanWaitWhileScaning to the following window.
                    HandleScanPeriods();
                    mHandler.postDelayed(mStatusChecker, ScanWaitDontScan);
                    isScanning = false;
                } else {
                    startScan(adapter);

                    mHandler.postDelayed(mStatusChecker, ScanWaitWhileScaning);

                    isScanning = true;
                }
            }else {
                if (isScanning) {

                    stopScan(adapter);
                    eventBus.post(new ScanFinishedEvent(System.currentTimeMillis()));
                    isScanning = false;
                }
                mHandler.postDelayed(mStatusChecker, 2000);
            }
        }
    };

    public void ScanFaster(){
        this.ScanWaitWhileScaning=Constants.DEFAULT_FAST_SCAN_TIME;
        this.ScanWaitDontScan =Constants.DEFAULT_FAST_DONT_SCAN_TIME;
    }

    public void ScanNormal(){
        this.ScanWaitWhileScaning=Constants.DEFAULT_SCAN_TIME;
        this.ScanWaitDontScan =Constants.DEFAULT_DONT_SCAN_TIME;
    }

    public void ScanSlower(){
        this.ScanWaitWhileScaning=Constants.DEFAULT_SLOW_SCAN_TIME;
        this.ScanWaitDontScan =Constants.DEFAULT_SLOW_DONT_SCAN_TIME;
    }

    public void ScanAndroidN(){
        this.ScanWaitWhileScaning=Constants.DEFAULT_ANDROID_N_SCAN_TIME;
        this.ScanWaitDontScan =Constants.DEFAULT_ANDROID_N_DONT_SCAN_TIME;
    }

    public void ScanBeacon(){
        this.ScanWaitWhileScaning=Constants.DEFAULT_BEACON_SCAN_TIME;
        this.ScanWaitDontScan =Constants.DEFAULT_BEACON_DONT_SCAN_TIME;
    }


    protected abstract void startScan(BluetoothAdapter adapter);

    protected abstract void stopScan(BluetoothAdapter adapter);


    /**
     * Called from the headset poll as well as from scan results, so a beacon event does not always
     * mean an advertisement was received.
     */
    protected void onBeaconScan() {
        this.eventBus.post(new BeaconFoundEvent());
        LastBeaconFoundStamp = System.currentTimeMillis();
    }

    /**
     * Names of gates seen since the last clear; emptied by clearDevices and stopScan, single
     * entries dropped through forget.
     */
    private final Set<String> foundDevices = new HashSet<>();

    protected void onScan(BluetoothDevice device, int rssi) {
        if (device != null) {
            String name = device.getName();
            if (name != null) {
                // Accepted names are an OG, OD or OX prefix plus six more characters (8 in total),
                // or SYNORIX plus six more (12 in total).
                boolean isDoor = (name.startsWith(OG_PREFIX) || name.startsWith(OD_PREFIX) || name.startsWith(OX_PREFIX)) && (name.length() == 8);
                if (name.startsWith(SYNORIX_PREFIX) && (name.length() == 12))
                    isDoor = true;

                if (isDoor) {
                    if (!foundDevices.contains(name)) {
                        // new device found!
                        foundDevices.add(name);
                    }
                    // The timestamp and event are sent on every sighting, not just the first, so
                    // listeners see repeated advertisements from the same gate with a fresh rssi.
                    LastGateFoundStamp = System.currentTimeMillis();
                    this.eventBus.post(new DeviceFoundEvent(device, rssi, LastGateFoundStamp));
                }

            }
        }


    }

    /**
     * True for any gate name seen since the set was last cleared, which can span several scan
     * windows because mStatusChecker never clears it.
     */
    public boolean IsDeviceFoundInLastScan(String gate) {
        return foundDevices.contains(gate);
    }

    /**
     * Posted each time a scan window ends, carrying the wall-clock time it ended.
     */
    public static class ScanFinishedEvent {
        private final long stamp;
        public ScanFinishedEvent(long s){
            this.stamp=s;
        }
        public long stamp(){
            return stamp;
        }
    }


    public static class BeaconFoundEvent {
        public BeaconFoundEvent() {
        }
    }

    public static class DeviceFoundEvent {
        private final BluetoothDevice device;
        public final int rssi;
        public final long stamp;

        public DeviceFoundEvent(BluetoothDevice device, int rssi,long s) {
            this.device = device;
            this.rssi = rssi;
            this.stamp=s;
        }

        public BluetoothDevice device() {
            return device;
        }
    }


}
