/*
 * Runs in the background, listens on the event bus for BLE scan results, and acts on devices whose
 * names are on the stored auto-open or notify lists. For each sighting of a watched name,
 * decideOpen filters by signal strength and by cool-downs measured from lastOpen. It then either
 * starts an opening through a GateService bound on first use, or shows an overlay window plus a
 * system notification. Taps on the overlay or the notification lead back into deviceOpen. The
 * outcome returns as a local broadcast to GateStatusChangeReceiver, which clears the scanner's
 * opening flag and closes the GateService. onCreate must inject fields before restoreState and bus
 * registration.
 */
package com.synorix.bluetooth;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.synorix.core.SynoRixActivity;
import com.synorix.core.SynoRixApplication;
import com.synorix.model.ConfiguredGate;
import com.synorix.model.ConfiguredGates;
import com.synorix.model.Gate;
import com.synorix.model.OpeningEvent;
import com.synorix.synorix.R;
import com.synorix.util.Preferences;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class BluetoothAutoConnectService extends Service {
    /**
     * Action set on the notification's service intent; onStartCommand matches it to open the
     * parcelled device.
     */
    private static final String ACTION_AUTO_OPEN_DEVICE = "auto_open_device";
    private static final String EXTRA_DEVICE = "device";
    /**
     * Duration in ms (5 s) of the timed wake lock taken by screenOn.
     */
    private static final long WAKE_LOCK_TIME = 5000L;

    /**
     * 10 000 ms: a non-"OD" device on the auto-open list opens only if a beacon was seen no
     * earlier than this before the sighting.
     */
    private static final int BEACON_FOUND_NEEDED_TIME = 1000 * 10;
    private static final int NOTIFICATION_ID = 594321;

    /**
     * Listener passed to getProfileProxy for the headset profile in start.
     */
    private static BluetoothProfile.ServiceListener bBluetoothProfile = new BlueToothServiceListener();
    /**
     * Set true by deviceOpen when OpenAndConfigGate returns true; nothing in this class clears it.
     */
    static boolean InProgress = false;
    /**
     * start sets this true after startService; stop sets it false before stopService.
     */
    public static boolean isWorking = false;
    private static boolean profileProxy;
    private static Context ccontext;

    private static boolean Allow_Open_CaseAcc = false;
    /**
     * Latched true by CheckRSSIPerDevice once the averaged RSSI passes rssiOpenThreshold;
     * decideOpen clears it after an auto-open attempt.
     */
    private static boolean Allow_Open_CaseRSSI = false;
    private static long AllowOpenStamp = 0;
    /**
     * Time of the last notification; onEvent(ScanFinishedEvent) hides the overlay once more than
     * 4000 ms have passed since it.
     */
    static long NotificationDeviceFoundStamp = 0;
    /**
     * Running RSSI average, seeded at -100 and set back to -100 each time the threshold is
     * crossed.
     */
    static double AvgRSSI = -100;
    static long LastRSSIStamp = 0;
    /**
     * Static copy of the injected preferences, assigned in onCreate.
     */
    static Preferences mPrefences;

    /**
     * Name of the device whose opening last started; the receiver uses it to label the
     * OpeningEvent results.
     */
    static String device_name;

    @Inject
    GateController gateController;

    @Inject
    EventBus bus;

    @Inject
    Preferences preferences;

    @Inject
    ConfiguredGates gates;

    @Inject
    NotificationManager notificationManager;

    @Inject
    WindowManager windowManager;

    @Inject
    BleScanner bleScanner;

    private final Object lastTimeGateDetectedTimeStampLock = new Object();
    /**
     * Last sighting time per watched name, seeded to 0 by restoreState and overwritten on each
     * matching DeviceFoundEvent.
     */
    private final ArrayMap<String, Long> gateTimeStampMapper = new ArrayMap<>();
    /**
     * Ensures only one overlay is added, and that removeView only runs on an attached view.
     */
    private boolean notificationOnScreen;

    private View notificationView;

    /**
     * Union of the auto-open and notify names; DeviceFoundEvents for any other name are ignored.
     */
    private Set<String> watchedDevices = new HashSet<>();
    private Set<String> notified;
    private Set<String> autoOpen;

    /**
     * Bound to the looper of the thread that constructs the service; notifyDevice posts its view
     * work here.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * Time of the last open or notification, loaded from and written back to preferences so the
     * cool-downs in decideOpen carry over a restart.
     */
    private long lastOpen = 0l;
    /**
     * Time of the last BeaconFoundEvent, checked by decideOpen for non-"OD" auto-opens.
     */
    private long carBeaconTimeStamp = 0l;

    /**
     * Starts the service, keeps the context statically, and requests a headset profile proxy from
     * the default adapter, storing whether the request was accepted.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, BluetoothAutoConnectService.class);
        context.startService(starter);
        isWorking = true;
        ccontext = context;
        profileProxy = BluetoothAdapter.getDefaultAdapter().getProfileProxy(ccontext, bBluetoothProfile, BluetoothProfile.HEADSET);
    }

    /**
     * Returns the result of stopService, which is true only if a running service was stopped.
     */
    public static boolean stop(Context context) {
        Intent starter = new Intent(context, BluetoothAutoConnectService.class);
        isWorking = false;
        return context.stopService(starter);
    }

    /**
     * Example: a notification at t=10 000 and a scan ending at 14 500 give a gap of 4500, which is
     * over 4000, so the overlay is removed.
     */
    public void onEvent(BleScanner.ScanFinishedEvent event) {

        final long currentTime = System.currentTimeMillis();
        if (notificationOnScreen && currentTime - NotificationDeviceFoundStamp > 4000) {
            removeNotificationView();
        }
    }

    public void onEvent(BleScanner.BeaconFoundEvent event) {

        carBeaconTimeStamp = System.currentTimeMillis();
    }

    /**
     * Stores the scanner's event.stamp per name, while decideOpen uses its own current time for
     * its checks.
     */
    public void onEvent(BleScanner.DeviceFoundEvent event) {
        final BluetoothDevice device = event.device();
        if (device != null) {
            final long currentTime = event.stamp;
            final String name = device.getName();
            if (watchedDevices.contains(name)) {
                gateTimeStampMapper.put(name, currentTime);
                synchronized (lastTimeGateDetectedTimeStampLock) {
                }
                decideOpen(device, event.rssi);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must come first, because restoreState reads preferences and register needs
        // bus; registering last means no event arrives before the watched sets are loaded.
        SynoRixApplication.getComponent(this).inject(this);
        restoreState();
        mPrefences = preferences;
        bus.register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 0 is START_STICKY_COMPATIBILITY, returned only for a null intent; every other path
        // returns START_NOT_STICKY.
        if (intent == null) return 0;

        final String action = intent.getAction();

        // With nothing watched the service asks to stop, but the rest of this call still runs,
        // including the open action below.
        if (!watchedDevices.isEmpty()) {
        } else {
            stopSelf();
        }

        // Reached when the user taps a notification built by the non-auto-open branch of
        // addNotification.
        if (action != null && action.equals(ACTION_AUTO_OPEN_DEVICE)) {
            BluetoothDevice device = intent.getParcelableExtra(EXTRA_DEVICE);
            deviceOpen(device);
            removeNotificationView();
        }

        return START_NOT_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeNotificationView();
        bus.unregister(this);
        // deviceOpen registers the receiver and binds GateService with its first local instance.
        if (gService != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(GateStatusChangeReceiver);
            unbindService(mServiceConnection);
        }
    }

    /**
     * Loads both name sets and lastOpen; a name on both lists appears once in watchedDevices, and
     * every watched name starts with timestamp 0.
     */
    private void restoreState() {
        autoOpen = preferences.getWatchedDevices();
        notified = preferences.getNotifyDevices();
        lastOpen = preferences.getOpenTimeStamp();

        watchedDevices.clear();
        watchedDevices.addAll(autoOpen);
        watchedDevices.addAll(notified);

        for (String deviceName : watchedDevices) {
            gateTimeStampMapper.put(deviceName, 0L);
        }
    }

    /**
     * Example with threshold -75: from -100, a reading of -60 gives -100*0.6 + -60*0.4 = -84; a
     * second -60 at least 100 ms later gives -74.4, which crosses and latches. While latched, no
     * samples are taken.
     */
    private void CheckRSSIPerDevice(int RSSI, long TimeStamp) {
        // moving average of the RSSI, sampled at most every 100ms; opening is allowed once it passes the threshold
        if (!Allow_Open_CaseRSSI) {
            if ((TimeStamp - LastRSSIStamp) > 100) {
                AvgRSSI = AvgRSSI * 0.6 + RSSI * 0.4;
                LastRSSIStamp = TimeStamp;
                if (AvgRSSI > preferences.rssiOpenThreshold()) {
                    Allow_Open_CaseRSSI = true;
                    AvgRSSI = -100;
                }
            }
        }
    }

    /**
     * Synchronized on the service. Two checks apply to every device: rssi below rssiThreshold is
     * dropped, and so is any sighting within openODSpanForIgnore of lastOpen. "OD" names then go
     * through the averaged-RSSI latch. Other names need a second cool-down, and auto-open also
     * needs a recent beacon. A notification moves lastOpen just as an open does, so it starts the
     * same cool-down.
     */
    private synchronized void decideOpen(@NonNull final BluetoothDevice device, int rssi) {
        final String deviceName = device.getName();
        final long currentTimeStamp = System.currentTimeMillis();
        //handle RSSI threshold from settings

        if (rssi < preferences.rssiThreshold()) {
            return;
        }

        if (currentTimeStamp - lastOpen < preferences.openODSpanForIgnore()) {
            return;
        }

        if (deviceName.startsWith("OD")) {
            CheckRSSIPerDevice(rssi, currentTimeStamp);
            // Both conditions are needed; the latch is cleared only here, after an open is
            // attempted.
            if (autoOpen.contains(deviceName) && Allow_Open_CaseRSSI) {
                Log.d("OmDoor found %s", deviceName);
                deviceOpen(device);
                Allow_Open_CaseRSSI = false; //reset variable
                lastOpen = currentTimeStamp;
                preferences.setAutoOpenTimeStamp(lastOpen);
            }
            // A name on both lists opens and notifies on the same sighting.
            if (notified.contains(deviceName)) {
                NotificationDeviceFoundStamp = currentTimeStamp;
                notifyDevice(device, false);
                lastOpen = currentTimeStamp;
                preferences.setAutoOpenTimeStamp(lastOpen);
            }

        } else {
            // Adds openSpanForIgnore as a second cool-down on top of openODSpanForIgnore above.
            if (currentTimeStamp - lastOpen < preferences.openSpanForIgnore()) {
                return;
            }
            if (autoOpen.contains(deviceName)) {
                // Example: beacon at 100 000 and device at 108 000 gives 100 000 ≥ 98 000, so it
                // opens; a device at 111 000 needs a beacon at 101 000 or later, so it is skipped.
                if (carBeaconTimeStamp >= (currentTimeStamp - BEACON_FOUND_NEEDED_TIME)) {
                    deviceOpen(device);
                    lastOpen = currentTimeStamp;
                    preferences.setAutoOpenTimeStamp(lastOpen);
                }
            }
            if (notified.contains(deviceName)) {
                NotificationDeviceFoundStamp = currentTimeStamp;
                notifyDevice(device, false);
                lastOpen = currentTimeStamp;
                preferences.setAutoOpenTimeStamp(lastOpen);
            }
        }
    }

    /**
     * Null until deviceOpen first runs; replaced by the bound instance on connect, and nulled on
     * disconnect.
     */
    private GateService gService = null;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder rawBinder) {
            gService = ((GateService.LocalBinder) rawBinder).getService();
            if (!gService.initialize()) {

            }
        }

        public void onServiceDisconnected(ComponentName classname) {
            gService = null;
        }
    };

    /**
     * On first use, creates a GateService, binds to it and registers the status receiver. It
     * enables the adapter if it is off, then finds the configured gate whose first Gate identifier
     * equals the device name. If none matches, the production code stays empty and the config
     * stays null. Opening state is recorded only when OpenAndConfigGate returns true.
     */
    private void deviceOpen(@NonNull final BluetoothDevice device) {
        if (gService == null) {
            gService = new GateService(this);
            Intent gattServiceIntent = new Intent(this, GateService.class);
            bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
            LocalBroadcastManager.getInstance(this).registerReceiver(GateStatusChangeReceiver, makeGattUpdateIntentFilter());
        }

        Log.i("BACS: deviceOpen: %s", device.getAddress());
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }
            int retries = preferences.retryCount();

            List<ConfiguredGate> gatesGot = gates.getAll();
            String ProductionCode = "";
            ConfiguredGate thisConfiguredGate = null;
            // Only the first Gate of each configured gate is compared, and the loop stops at the
            // first match.
            for (int i = 0; i < gatesGot.size(); i++) {
                Gate thisGate = gatesGot.get(i).getGates().get(0);
                if (thisGate.getIdentifier().equals(device.getName())) {
                    thisConfiguredGate = gatesGot.get(i);
                    ProductionCode = thisGate.getProductionCode();
                    break;
                }
            }

            if (gService.OpenAndConfigGate(device.getAddress(), 0, System.currentTimeMillis() + retries, device.getName().contains("OX"), ProductionCode, thisConfiguredGate)) {
                bleScanner.IsOpening = true;
                InProgress = true;
                OpeningEvent.OpeningEventBuilder.newBuilder().setIdentifier(device.getName()).setAutoOpen();
                device_name = device.getName();

            }
        }
    }

    /**
     * Posts the work to handler so that the overlay, the notification and the screen wake run on
     * its looper thread.
     */
    private void notifyDevice(final BluetoothDevice device, boolean isAutoOpened) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                createNotificationView(device);
                addNotification(device, isAutoOpened);
                screenOn();
            }
        });
    }

    /**
     * Uses a fixed ID, so each call replaces the previous notification. isAutoOpened picks an
     * activity intent; otherwise tapping sends ACTION_AUTO_OPEN_DEVICE with the parcelled device
     * back to this service. decideOpen always passes false. With the same request code and
     * FLAG_UPDATE_CURRENT, the newest device extra replaces the older one.
     */
    private void addNotification(BluetoothDevice device, boolean isAutoOpened) {

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this);

        builder.setSmallIcon(R.drawable.sicon);
        builder.setContentTitle("SynoRix");

        final PendingIntent pendingIntent;
        if (isAutoOpened) {
            builder.setContentText(getString(R.string.notification_msg_without_auto_open));
            final Intent intent = new Intent(this, SynoRixActivity.class);
            pendingIntent = PendingIntent.getActivity(this, SynoRixActivity.CODE_NOTIFICATION_ENTER, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            builder.setContentText(getString(R.string.notification_msg_with_auto_open));
            final Intent intent = new Intent(this, BluetoothAutoConnectService.class);
            intent.putExtra(EXTRA_DEVICE, device);
            intent.setAction(ACTION_AUTO_OPEN_DEVICE);
            pendingIntent = PendingIntent.getService(this, SynoRixActivity.CODE_NOTIFICATION_ENTER, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(pendingIntent);
        builder.setPriority(Notification.PRIORITY_HIGH);

        builder.setAutoCancel(true);
        final Notification notification = builder.build();

        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    @SuppressLint("InflateParams")
    private void createNotificationView(final BluetoothDevice device) {
        // Skipped for a null device or an overlay already shown, so only one overlay exists at a
        // time.
        if (device != null && !notificationOnScreen) {
            notificationView = LayoutInflater.from(this).inflate(R.layout.service_notification, null);

            notificationView.findViewById(R.id.notification_close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeNotificationView();
                }
            });
            notificationView.findViewById(R.id.notification_open_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceOpen(device);
                    removeNotificationView();
                }
            });

            final WindowManager.LayoutParams params = layoutParams();
            // The flag below is set only after addView, so removeNotificationView never removes a
            // view that was not added.
            windowManager.addView(notificationView, params);

            notificationOnScreen = true;
        }
    }

    /**
     * Example: on a 1080x1920 display, height is 1920/3.2 = 600 and width is 1080/1.8 = 600,
     * giving a centred, non-focusable, translucent system-alert window.
     */
    @NonNull
    private WindowManager.LayoutParams layoutParams() {
        final Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);

        final int screenWidth = size.x;
        final int screenHeight = size.y;

        final int height = (int) (screenHeight / 3.2d);
        final int width = (int) (screenWidth / 1.8d);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, 0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Does nothing when no overlay is shown, so repeated calls from the buttons, onStartCommand or
     * onDestroy are harmless.
     */
    private void removeNotificationView() {
        if (notificationOnScreen) {
            notificationOnScreen = false;
            windowManager.removeView(notificationView);
            notificationView = null;
        }
    }

    /**
     * Acts only when the screen is off: a 5 s wake lock wakes the device, and ON_AFTER_RELEASE
     * keeps the screen on a little after release.
     */
    private void screenOn() {
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        if (!pm.isScreenOn()) {
            final PowerManager.WakeLock l = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "My Tag");
            l.acquire(WAKE_LOCK_TIME);
        }
    }

    /**
     * These are the only two action strings the receiver is registered for.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATE_IS_OPEN");
        intentFilter.addAction("ACTION_ERROR");
        return intentFilter;
    }

    /**
     * For either result, clears the scanner's opening flag and closes the GateService, then builds
     * an OpeningEvent for device_name. An error uses the configured retry count and a success uses
     * 0 tries.
     */
    private final BroadcastReceiver GateStatusChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            //tracks the result of the opening
            if (action.equals("ACTION_ERROR")) {
                bleScanner.IsOpening = false;
                gService.close();
                OpeningEvent.OpeningEventBuilder.newBuilder().setIdentifier(device_name).setIsTest(false).setTries(1).error();
                OpeningEvent.OpeningEventBuilder resultCalculation = OpeningEvent.OpeningEventBuilder.newBuilder().setIdentifier(device_name).setAutoOpen();
                resultCalculation.setTries(preferences.retryCount()).error();
            }
            if (action.equals("ACTION_GATE_IS_OPEN")) {
                bleScanner.IsOpening = false;
                gService.close();
                OpeningEvent.OpeningEventBuilder resultCalculation = OpeningEvent.OpeningEventBuilder.newBuilder().setIdentifier(device_name).setAutoOpen();
                resultCalculation.setTries(0).success();
            }
        }
    };

}
