/*
 * Hosts the app's main screen and decides what Bluetooth gate scanning does when the screen comes
 * and goes. onCreate sets up crash reporting, fills the injected fields, starts location updates,
 * registers with the event bus and listens for Bluetooth adapter state broadcasts. onResume checks
 * location permission and settings and the adapter state, picks a starting fragment, resumes
 * foreground monitoring and stops BluetoothAutoConnectService. onPause and onDestroy use the
 * stored preferences to choose between stopping all scanning and starting that service with an
 * alarm. The remaining methods build the prompts and error dialogs; three of them keep their
 * dialog in a field so that repeated calls never stack copies.
 */
package com.synorix.core;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.synorix.bluetooth.BluetoothAutoConnectService;
import com.synorix.bluetooth.GateController;
import com.synorix.fragments.PhoneFragment;
import com.synorix.fragments.TutorialFragment;
import com.synorix.fragments.ViewPagerFragment;
import com.synorix.model.ConfiguredGates;
import com.synorix.model.User;
import com.synorix.synorix.R;
import com.synorix.util.LocationProvider;
import com.synorix.util.Preferences;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class SynoRixActivity extends AppCompatActivity {

    public static final int CODE_NOTIFICATION_ENTER = 291;

    /**
     * The gate scanner whose monitoring this activity starts and stops, and whose setEnabled
     * switches the Bluetooth adapter from the dialogs.
     */
    @Inject
    GateController rawGateController;
    @Inject
    Preferences preferences;
    @Inject
    FragmentTransitionManager fragmentTransitionManager;
    @Inject
    ConfiguredGates gates;
    @Inject
    LocationProvider locationProvider;
    @Inject
    EventBus eventBus;

    /**
     * These dialogs are kept so their show methods can check isShowing and return early instead of
     * opening a second copy.
     */
    private AlertDialog locationEnableDialog;
    private AlertDialog bluetoothEnableDialog;
    private AlertDialog mWifiDialog;
    /**
     * Set at the first permission request and never cleared, so one activity instance asks at most
     * once, even though onResume and onPause both call the check.
     */
    private boolean locationPermissionRequested;
    /**
     * Set at the same moments BluetoothAutoConnectService is started below, and cancelled in
     * onPause and onResume when that service is stopped.
     */
    private Alarm alarm = new Alarm();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before logUser, whose static Crashlytics calls require Fabric to be set up
        // with the Crashlytics kit.
        Fabric.with(this, new Crashlytics());
        logUser();

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        SynoRixApplication.getComponent(this).inject(this);

        gates.getCachedGatesInBackground();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        locationProvider.start();
        // Registration lets onEvent receive BluetoothStatusEvent posts; it is undone in onDestroy.
        eventBus.register(this);

        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver, filter);

        // A touch outside the window does not finish this activity.
        setFinishOnTouchOutside(false);
    }

    /**
     * Attaches fixed identity values to crash reports; nothing here is read from the logged-in
     * User.
     */
    private void logUser() {
        Crashlytics.setUserIdentifier("123456");
        Crashlytics.setUserEmail("none@none.none");
        Crashlytics.setUserName("Test User");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        locationProvider.stop();
        // Passphrase mode wins: when it is on, background scanning stops even if auto-open or
        // notifications are also enabled.
        if (preferences.passphraseEnabled()) {
            if (BluetoothAutoConnectService.isWorking)
                BluetoothAutoConnectService.stop(this);
            rawGateController.stopMonitoring();
        } else if (preferences.autoOpenEnabled() || preferences.notificationEnabled()) {
            if (!BluetoothAutoConnectService.isWorking) {
                BluetoothAutoConnectService.start(this);
                alarm.SetAlarm(this, 1000);
            }
        } else {
            if (BluetoothAutoConnectService.isWorking)
                BluetoothAutoConnectService.stop(this);
            rawGateController.stopMonitoring();
        }
    }

    /**
     * Chooses the root fragment in priority order: tutorial first, then the logged-in pager, then
     * phone entry. resetTo replaces whatever the transition manager currently shows.
     */
    private void startFragment() {
        if (preferences.shouldShowTutorial()) {
            fragmentTransitionManager.resetTo(new TutorialFragment());
        } else if (User.isLoggedIn()) {
            fragmentTransitionManager.resetTo(new ViewPagerFragment());
        } else {
            fragmentTransitionManager.resetTo(new PhoneFragment());
        }
    }

    /**
     * Does nothing unless auto-open or notifications are enabled. Otherwise it requests fine
     * location and asks Play services whether location settings meet a balanced-power request that
     * also needs BLE. Both callers guard this with an SDK check for API 23 and above.
     */
    @TargetApi(23)
    protected void CheckBLEPremisionsForM() {
        if (preferences.autoOpenEnabled() || preferences.notificationEnabled()) {
            // Android M Permission check
            if (this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && !locationPermissionRequested) {
                // Asked once per screen: the system's prompt pauses this activity, which checks
                // again. The answer comes to onRequestPermissionsResult under request code 1, and
                // the settings check below still runs meanwhile.
                locationPermissionRequested = true;
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
			/*
				get ble settings to ask the user to increase accuracy too.
			 */
            LocationRequest mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            // setNeedBle(true) makes the settings check also require that BLE scanning be
            // available.
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(mLocationRequest).setNeedBle(true);
            final GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    // One client is made for each check, and it is let go once it has answered.
                    mGoogleApiClient.disconnect();
                    final Status status = result.getStatus();
                    // Only the two listed codes prompt the user. A success or any other code ends
                    // the check silently.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        case 8502: //won't save settings
                            showHighLocationAccuracyEnableDialog();
                            // The Bluetooth prompt is shown only on this path. When location
                            // settings are satisfied, a disabled adapter is left to the checks in
                            // onResume.
                            if (!BluetoothAdapter.getDefaultAdapter().isEnabled())
                                showBluetoothEnableDialog();
                            break;
                    }
                }
            });
        } // end preferences.autoOpenEnabled()
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // A grant is only logged. A denial shows an informational dialog whose buttons and
                // dismissal take no further action.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("err", "coarse location permission granted");
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Functionality limited");
                    builder.setMessage("Since location access has not been granted, this app will not be able to discover Omgates when in the background.");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }

                    });
                    builder.show();
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before API 23 there is no runtime permission to request, so only the adapter state is
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CheckBLEPremisionsForM();
        } else {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                showBluetoothEnableDialog();
            }
        }
        // Paired with stopUpdates in onPause, so gate updates run only while the activity is in
        // the foreground.
        gates.startUpdates();
        // Attached here and released by dropActivity in onPause. It is attached before
        // startFragment calls resetTo.
        fragmentTransitionManager.takeActivity(this);
        // A fragment is chosen only when none exist, so fragments the system restores after
        // recreation are kept.
        if (getSupportFragmentManager().getFragments().isEmpty())
            startFragment();

        // If the check above already opened the Bluetooth dialog, the isShowing guard makes this
        // call return without doing anything.
        if (!rawGateController.isEnabled())
            showBluetoothEnableDialog();

        // The foreground activity takes over scanning itself, so the background service and its
        // alarm are shut down while the activity is visible.
        rawGateController.startMonitoring();
        if (BluetoothAutoConnectService.isWorking) {
            BluetoothAutoConnectService.stop(this);
            alarm.CancelAlarm();
        }

        // Set to true here and back to false in onPause, so the scanner's foreground flag follows
        // visibility.
        rawGateController.ChangeScannerIsForeGroundState(true);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration at the end of onResume.
        unregisterReceiver(mReceiver);

        rawGateController.ChangeScannerIsForeGroundState(false);

        gates.stopUpdates();
        fragmentTransitionManager.dropActivity();
        // Uses the same three-way choice as onDestroy and also cancels the alarm when it stops the
        // service. In the auto-open branch, permissions and settings are checked again before the
        // service is handed the work.
        if (preferences.passphraseEnabled()) {
            if (BluetoothAutoConnectService.isWorking) {
                BluetoothAutoConnectService.stop(this);
                alarm.CancelAlarm();
            }
            rawGateController.stopMonitoring();
        } else if (preferences.autoOpenEnabled() || preferences.notificationEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CheckBLEPremisionsForM();
            } else {
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    showBluetoothEnableDialog();
                }
            }
            if (!BluetoothAutoConnectService.isWorking) {
                BluetoothAutoConnectService.start(this);
                alarm.SetAlarm(this, 1000);
            }
        } else { // no passphrase + no auto
            if (BluetoothAutoConnectService.isWorking) {
                BluetoothAutoConnectService.stop(this);
                alarm.CancelAlarm();
            }
            rawGateController.stopMonitoring();
        }
    }

    /**
     * The guard keeps it to one dialog at a time.
     */
    private void showHighLocationAccuracyEnableDialog() {
        // Returns early while a previous location dialog is still on screen.
        if (locationEnableDialog != null && locationEnableDialog.isShowing())
            return;
        locationEnableDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.location_high_accuracy_off_healine))
                .setMessage(getString(R.string.location_high_accuracy_off_body))
                .setPositiveButton(getString(R.string.location_high_accuracy_off_turn_on),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Opens the system location settings screen, then arms a relaunch
                                // so the app starts fresh after the user changes the setting.
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                SynoRixActivity.this.startActivity(intent);

                                //Restart app if user decide to turn location on
                                PendingIntent mPendingIntent = PendingIntent.getActivity(SynoRixActivity.this.getBaseContext(), 0, new Intent(SynoRixActivity.this.getIntent()), PendingIntent.FLAG_UPDATE_CURRENT);

                                AlarmManager mgr = (AlarmManager) SynoRixActivity.this.getSystemService(Context.ALARM_SERVICE);
                                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
                            }
                        })
                .setNeutralButton(getString(R.string.location_high_accuracy_off_keep_off),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();

        locationEnableDialog.show();
    }

    private void showBluetoothEnableDialog() {
        if (bluetoothEnableDialog != null && bluetoothEnableDialog.isShowing())
            return;
        bluetoothEnableDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.ble_off_healine))
                .setMessage(getString(R.string.ble_off_body))
                .setPositiveButton(getString(R.string.ble_off_turn_on),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Asks the gate controller to switch the Bluetooth adapter on. The
                                // receiver and onEvent see the resulting state changes.
                                rawGateController.setEnabled(true);
                            }

                        })
                .setNeutralButton(getString(R.string.ble_off_keep_off),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }

                        }).create();

        bluetoothEnableDialog.show();
    }

    /**
     * The reset button schedules three separate Timer threads that are ordered only by their
     * delays. For a click at time 0, the adapter is disabled at about 1 ms, enabled at about 100
     * ms, and at about 1000 ms a relaunch is set for about 2000 ms and the process exits.
     */
    public void showAppResetDialog() {
        AlertDialog AppResetDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.ble_fatal_error_healine))
                .setMessage(getString(R.string.ble_fatal_error_body))
                .setPositiveButton(getString(R.string.ble_fatal_error_turn_on),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                //Disable BLT
                                new Timer().schedule(new TimerTask() {

                                    @Override
                                    public void run() {

                                        rawGateController.setEnabled(false);

                                    }
                                }, 1);

                                //Enable BLT
                                new Timer().schedule(new TimerTask() {

                                    @Override
                                    public void run() {

                                        rawGateController.setEnabled(true);

                                    }
                                }, 100);

                                //Restart app if BLT is on
                                new Timer().schedule(new TimerTask() {

                                    @Override
                                    public void run() {

                                        // Uses the same relaunch as the location dialog: one RTC
                                        // alarm firing 1000 ms after this task runs.
                                        PendingIntent mPendingIntent = PendingIntent.getActivity(SynoRixActivity.this.getBaseContext(), 0, new Intent(SynoRixActivity.this.getIntent()), PendingIntent.FLAG_UPDATE_CURRENT);

                                        AlarmManager mgr = (AlarmManager) SynoRixActivity.this.getSystemService(Context.ALARM_SERVICE);
                                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);

                                        // Ends the process at once, so the alarm set just above is
                                        // the only thing that brings the app back.
                                        System.exit(2);

                                    }
                                }, 1000);

                            }
                        })
                .setNeutralButton(getString(R.string.ble_off_keep_off),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Keep-off finishes the activity and ends the process with status
                                // 0, and no relaunch is scheduled.
                                finish();
                                System.exit(0);
                            }

                        }).create();
        AppResetDialog.show();
    }

    /**
     * Returns true when there is no connected network, whether the dialog was just created, was
     * already showing, or failed to show. Example: getActiveNetworkInfo returns null, so
     * isConnected is false, the dialog is attempted, and the method returns true.
     */
    public Boolean showWifiPopUpIfNeeded() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network means the system reports no default network at all.
        Boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (isConnected == false) {
            // Any exception while building or showing the dialog is discarded; the return value
            // still reflects connectivity.
            try {
                if (mWifiDialog != null && mWifiDialog.isShowing())
                    return true;

                mWifiDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.no_internet_title)
                        .setMessage(getString(R.string.no_internet_msg))
                        .setPositiveButton(getString(R.string.no_internet_close_button),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }

                                }).create();
                mWifiDialog.show();
            } catch (Exception e) {
            }
        }
        return !isConnected;
    }

    /**
     * Both STATE_OFF and STATE_TURNING_OFF prompt the user to turn Bluetooth back on. STATE_ON,
     * the other states and a missing extra, which defaults to ERROR, all fall through with no
     * action.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only ACTION_STATE_CHANGED is registered for this receiver, so the check passes for
            // every broadcast it gets.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        showBluetoothEnableDialog();

                        break;
                    case BluetoothAdapter.STATE_ON:

                        break;

                    case BluetoothAdapter.STATE_TURNING_OFF:
                        showBluetoothEnableDialog();

                        break;
                }
            }
        }
    };

    /**
     * The positive button only calls rawGateController.setEnabled(true); this dialog schedules no
     * activity or process restart, and unlike the cached dialogs it can stack.
     */
    public void showAppRestartDialog() {

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.ble_general_error_healine))
                .setMessage(getString(R.string.ble_general_error_body))
                .setPositiveButton(getString(R.string.ble_general_error_restart),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rawGateController.setEnabled(true);

                            }
                        })
                .setNeutralButton(getString(R.string.ble_general_error_close),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();

        dialog.show();
    }

    /**
     * Shows a generic error message whose single button only closes the dialog.
     */
    public void showErrorMessage() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.something_went_wrong_message)
                .setPositiveButton(R.string.error_dialog_pos_message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // When the transition manager disables back navigation, the press is consumed and nothing
        // happens. Otherwise the normal back handling runs first and then a forced gate refresh
        // follows.
        if (fragmentTransitionManager.isBackEnabled()) {
            super.onBackPressed();
            gates.ForceUpdate();
        }
    }

    /**
     * Called by EventBus for each BluetoothStatusEvent posted while this activity is registered,
     * from onCreate until onDestroy. Only STATE_OFF prompts; the other states do nothing here.
     */
    public void onEvent(BluetoothStateReceiver.BluetoothStatusEvent event) {
        switch (event.btStatus()) {
            case BluetoothAdapter.STATE_OFF:
                showBluetoothEnableDialog();
                break;
            case BluetoothAdapter.STATE_ON:
                break;
        }
    }

}
