/*
 * Wraps one private SharedPreferences file holding app settings: the tutorial flag, the auto-open
 * and notification watch lists, a passphrase, scan timings, retry counts, RSSI thresholds and
 * timeouts. Getters fall back to Constants defaults or literal values when a key is absent. The
 * watched and notified gate and device sets are read as fresh HashSet copies, changed, and written
 * back together with a derived enabled flag. Every write uses apply(), which updates the in-memory
 * values at once and persists them asynchronously.
 */
package com.synorix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.synorix.core.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Preferences {
    private static final String SHARED_PREFERENCES_FILE_NAME = "SynoRixSharedPreferences";
    private static final String SHARED_PREFERENCES_SHOW_TUTORIAL = "SynoRixShowTutorial";
    /**
     * These strings are persisted keys. Renaming one makes values already stored under the old key
     * unreachable, and the getter then falls back to its default.
     */
    private static final String SHARED_PREFERENCES_GATES = "watched_gates";
    private static final String SHARED_PREFERENCES_WATCHED_DEVICES = "watched_devices";
    private static final String SHARED_PREFERENCES_NOTIFIED_GATES = "notified_gates";
    private static final String SHARED_PREFERENCES_NOTIFIED_DEVICES = "notified_devices";
    private static final String SHARED_PREFERENCES_NOTIFICATION_ENABLED = "notification_enabled";
    private static final String SHARED_PREFERENCES_AUTO_OPEN_ENABLED = "auto_open_enabled";
    private static final String SHARED_PREFERENCES_AUTO_OPEN_TIMESTAMP = "auto_open_timestamp";
    /**
     * The key text is connect_threshold, but it stores the value that operationTimeout() reads.
     */
    private static final String SHARED_PREFERENCES_OPERATION_TIMEOUT = "connect_threshold";
    private static final String SHARED_PREFERENCES_OPERATION_RETRY_COUNT = "operation_retry_count";
    private static final String SHARED_PREFERENCES_DISCOVER_OPERATION_TIMEOUT = "discover_service_timeout";
    private static final String SHARED_PREFERENCES_RETRIES_COUNT = "retries_count";
    private static final String SHARED_PREFERENCES_RSSI_THRESHOLD = "rssi_threshold";
    private static final String SHARED_PREFERENCES_OPEN_SPAN_TO_IGNORE = "ignore_open_threshold";
    private static final String SHARED_PREFERENCES_OPEN_SPAN_TO_IGNORE_OD = "ignore_OD_open_threshold";

    /**
     * This key is written by both setOpenRssiThreshold and setRssiOpenThreshold and read by
     * rssiOpenThreshold.
     */
    private static final String SHARED_PREFERENCES_RSSI_OPEN_THRESHOLD = "rssi_open_threshold";
    private static final String SHARED_PREFERENCES_BACKGROUND_SCANTIME = "background_scan_time";
    private static final String SHARED_PREFERENCES_BACKGROUND_IN_BETWEEN_SCAN_TIME = "background_in_between_scan_time";

    private static final String SHARED_PREFERENCES_PASSPHRASE = "passphrase";
    private static final String SHARED_PREFERENCES_PASSPHRASE_ENABLED = "passphrase_enabled";

    /**
     * Opened once in the constructor; every method reads or edits this shared instance.
     */
    private final SharedPreferences sharedPreferences;

    @Inject
    public Preferences(Context context) {
        this.sharedPreferences =
                context.getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean shouldShowTutorial() {
        // Defaults to true, so a fresh install shows the tutorial until tutorialCompleted() stores
        // false.
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_SHOW_TUTORIAL, true);
    }

    public void tutorialCompleted() {
        sharedPreferences.edit().putBoolean(SHARED_PREFERENCES_SHOW_TUTORIAL, false).apply();
    }

    public void saveAutoConnectState(@NonNull final Set<String> watchedGates,
                                     @NonNull final Set<String> watchedDevices) {
        // Both sets and the auto-open flag are written in one edit, so they land together. The
        // flag is true exactly when watchedDevices is non-empty, whatever the gates are: gates
        // {g1} with devices {} stores auto_open_enabled as false.
        sharedPreferences.edit()
                .putStringSet(SHARED_PREFERENCES_GATES, watchedGates)
                .putStringSet(SHARED_PREFERENCES_WATCHED_DEVICES, watchedDevices)
                .putBoolean(SHARED_PREFERENCES_AUTO_OPEN_ENABLED, watchedDevices.size() > 0)
                .apply();
    }

    public @NonNull Set<String> getWatchedGates() {
        // The set returned by getStringSet must not be modified, so it is copied into a new
        // HashSet that callers may change freely. An absent key yields an empty set.
        return new HashSet<>(sharedPreferences.getStringSet(SHARED_PREFERENCES_GATES, new HashSet<>()));
    }

    public @NonNull Set<String> getWatchedDevices() {
        // Copied in the same way as getWatchedGates.
        return new HashSet<>(sharedPreferences.getStringSet(SHARED_PREFERENCES_WATCHED_DEVICES, new HashSet<>()));
    }

    public boolean autoOpenEnabled() {
        // Reads the flag that saveAutoConnectState derives; it is false if nothing was ever saved.
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_AUTO_OPEN_ENABLED, false);
    }

    public void addAutoConnectGates(String gate, List<String> devices) {


        // Works on copies, adds the gate and devices, and then saves everything, which turns
        // auto-open on whenever the device set ends up non-empty.
        Set<String> gates = getWatchedGates();
        Set<String> list = getWatchedDevices();

        if (!gates.contains(gate)) {
            gates.add(gate);
        }
        // Devices already present are kept once, so stored {d1} plus [d1, d2] becomes {d1, d2}.
        list.addAll(devices);

        saveAutoConnectState(gates, list);


    }

    public void removeAutoConnectGates(String gate, List<String> devices) {


        // Devices that are not present are ignored. If the device set becomes empty, the save
        // clears auto-open even while other gates remain: stored gates {g1, g2} and devices {d1},
        // after removing g1 with [d1], leave gates {g2} with auto-open false.
        Set<String> gates = getWatchedGates();
        Set<String> list = getWatchedDevices();

        if (gates.contains(gate)) {
            gates.remove(gate);
        }
        list.removeAll(devices);

        saveAutoConnectState(gates, list);
    }

    public void ClearAutoConnectAndNotifyGates() {
        // Empties both the auto-connect and the notify lists, which also sets both enabled flags
        // to false. This happens as two separate apply() edits.
        saveAutoConnectState(new HashSet<String>(), new HashSet<String>());
        saveNotifyDevicesState(new HashSet<String>(), new HashSet<String>());
    }

    public long getOpenTimeStamp() {
        // Returns 0 when no timestamp has been stored.
        return sharedPreferences.getLong(SHARED_PREFERENCES_AUTO_OPEN_TIMESTAMP, 0L);
    }

    public void setAutoOpenTimeStamp(long lastOpen) {
        sharedPreferences.edit().putLong(SHARED_PREFERENCES_AUTO_OPEN_TIMESTAMP, lastOpen).apply();
    }

    // PASSPHRASE
    public void removePassphrase() {
        // Clears the passphrase and its enabled flag in a single edit, so passphraseEnabled()
        // turns false together with it.
        sharedPreferences.edit().putString(SHARED_PREFERENCES_PASSPHRASE, "").putBoolean(SHARED_PREFERENCES_PASSPHRASE_ENABLED, false).apply();
    }

    public String getPassphrase() {
        return sharedPreferences.getString(SHARED_PREFERENCES_PASSPHRASE, "");
    }

    public void setPassphrase(String passphrase) {
        // Storing any passphrase marks it enabled in the same edit; passphraseEnabled() reads that
        // flag, not the stored text.
        sharedPreferences.edit().putString(SHARED_PREFERENCES_PASSPHRASE, passphrase).putBoolean(SHARED_PREFERENCES_PASSPHRASE_ENABLED, true).apply();
    }

    public boolean passphraseEnabled() {
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_PASSPHRASE_ENABLED, false);
    }

    public long getBackgroundScanTime() {
        // Reading with getLong requires the key to have been written with putLong, so the setter
        // widens its int argument to a long.
        return sharedPreferences.getLong(SHARED_PREFERENCES_BACKGROUND_SCANTIME, Constants.DEFAULT_BACKGROUND_SCAN_TIME);
    }

    public void setBackgroundScanTime(int value) {
        sharedPreferences.edit().putLong(SHARED_PREFERENCES_BACKGROUND_SCANTIME, value).apply();
    }

    public long getBackgroundInBetweenScanTime() {
        return sharedPreferences.getLong(SHARED_PREFERENCES_BACKGROUND_IN_BETWEEN_SCAN_TIME, Constants.DEFAULT_BACKGROUND_INBETWEEN_SCANS_TIME);
    }

    public void setBackgroundInBetweenScanTime(int value) {
        sharedPreferences.edit().putLong(SHARED_PREFERENCES_BACKGROUND_IN_BETWEEN_SCAN_TIME, value).apply();
    }


    public void setRetryCount(int Count) {
        // Uses the retries_count key read by retryCount(), which is separate from the
        // operation_retry_count pair further down.
        sharedPreferences.edit().putInt(SHARED_PREFERENCES_RETRIES_COUNT, Count).apply();
    }

    public int retryCount() {
        return sharedPreferences.getInt(SHARED_PREFERENCES_RETRIES_COUNT, Constants.DEFAULT_RETRY_COUNT);
    }

    public void setOperationTimeout(int value) {
        // Takes an int but stores a long so that operationTimeout() can read it with getLong.
        // Writing this key with putInt would make that read throw ClassCastException.
        sharedPreferences.edit().putLong(SHARED_PREFERENCES_OPERATION_TIMEOUT, value).apply();
    }

    public void setOpenRssiThreshold(int value) {
        // Same key and same effect as setRssiOpenThreshold.
        sharedPreferences.edit().putInt(SHARED_PREFERENCES_RSSI_OPEN_THRESHOLD, value).apply();
    }

    public long operationTimeout() {
        return sharedPreferences.getLong(SHARED_PREFERENCES_OPERATION_TIMEOUT, Constants.DEFAULT_OPERATION_TIMEOUT);
    }

    public void addNotifyGates(String gate, ArrayList<String> devices) {


        // Notification counterpart of addAutoConnectGates. It follows the same copy, add and save
        // flow on the notified sets, and turns notification on when the device set is non-empty.
        Set<String> gates = getNotifyGates();
        Set<String> list = getNotifyDevices();

        if (!gates.contains(gate)) {
            gates.add(gate);
        }
        list.addAll(devices);

        saveNotifyDevicesState(gates, list);


    }

    public void removeNotifyGate(String gate, ArrayList<String> devices) {


        // Removing the last notified device clears notification_enabled even if gates remain.
        Set<String> gates = getNotifyGates();
        Set<String> list = getNotifyDevices();

        if (gates.contains(gate)) {
            gates.remove(gate);
        }
        list.removeAll(devices);

        saveNotifyDevicesState(gates, list);
    }

    /**
     * The enabled flag is true exactly when notifiedDevices is non-empty; being private, this is
     * reached only through the add, remove and clear methods here.
     */
    private void saveNotifyDevicesState(@NonNull final Set<String> notifiedGates,
                                        @NonNull final Set<String> notifiedDevices) {
        sharedPreferences.edit()
                .putStringSet(SHARED_PREFERENCES_NOTIFIED_GATES, notifiedGates)
                .putStringSet(SHARED_PREFERENCES_NOTIFIED_DEVICES, notifiedDevices)
                .putBoolean(SHARED_PREFERENCES_NOTIFICATION_ENABLED, notifiedDevices.size() > 0)
                .apply();
    }

    public Set<String> getNotifyGates() {
        // Returns a modifiable copy, which is empty when nothing was ever saved.
        return new HashSet<>(sharedPreferences.getStringSet(SHARED_PREFERENCES_NOTIFIED_GATES, new HashSet<>()));
    }

    public Set<String> getNotifyDevices() {
        return new HashSet<>(sharedPreferences.getStringSet(SHARED_PREFERENCES_NOTIFIED_DEVICES, new HashSet<>()));
    }

    public boolean notificationEnabled() {
        // Reads the flag kept by saveNotifyDevicesState; it is false by default.
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_NOTIFICATION_ENABLED, false);
    }

    public int rssiThreshold() {
        return sharedPreferences.getInt(SHARED_PREFERENCES_RSSI_THRESHOLD, Constants.DEFAULT_RSSI_THRESHOLD);
    }

    public int rssiOpenThreshold() {
        return sharedPreferences.getInt(SHARED_PREFERENCES_RSSI_OPEN_THRESHOLD, Constants.DEFAULT_RSSI_OPEN_THRESHOLD);
    }
    public long openSpanForIgnore() {
        // The gate span and the OD span use separate keys and defaults, and this class offers a
        // setter only for the gate span (setopenSpanForIgnore).
        return sharedPreferences.getLong(SHARED_PREFERENCES_OPEN_SPAN_TO_IGNORE, Constants.DEFAULT_AUTOOPEN_LAST_OPEN_SPAN_TO_IGNORE_GATE);
    }
    public long openODSpanForIgnore() {
        return sharedPreferences.getLong(SHARED_PREFERENCES_OPEN_SPAN_TO_IGNORE_OD, Constants.DEFAULT_AUTOOPEN_LAST_OPEN_SPAN_TO_IGNORE_OD);
    }

    public void setRssiThreshold(int rssiThreshold) {
        sharedPreferences.edit().putInt(SHARED_PREFERENCES_RSSI_THRESHOLD, rssiThreshold).apply();
    }

    public void setRssiOpenThreshold(int rssiOpenThreshold) {
        sharedPreferences.edit().putInt(SHARED_PREFERENCES_RSSI_OPEN_THRESHOLD, rssiOpenThreshold).apply();
    }

    public void setopenSpanForIgnore(long newval){
        // Stored with putLong to match the getLong read in openSpanForIgnore().
        sharedPreferences.edit().putLong(SHARED_PREFERENCES_OPEN_SPAN_TO_IGNORE, newval).apply();
    }

    public int operationRetryCount() {
        // Uses a literal default of 2 rather than a Constants value.
        return sharedPreferences.getInt(SHARED_PREFERENCES_OPERATION_RETRY_COUNT, 2);
    }

    public void setOperationRetryCount(int retryCount) {
        sharedPreferences.edit().putInt(SHARED_PREFERENCES_OPERATION_RETRY_COUNT, retryCount).apply();
    }

    public long operationTimeoutDiscoverServices() {
        // Defaults to 1200 when unset; setDiscoverServicesOperationTimeout writes the same key as
        // a long.
        return sharedPreferences.getLong(SHARED_PREFERENCES_DISCOVER_OPERATION_TIMEOUT, 1200L);
    }

    public void setDiscoverServicesOperationTimeout(long timeout) {
        sharedPreferences.edit().putLong(SHARED_PREFERENCES_DISCOVER_OPERATION_TIMEOUT, timeout).apply();
    }
}
