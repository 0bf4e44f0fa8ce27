package com.synorix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synorix.bluetooth.BluetoothAutoConnectService;
import com.synorix.core.Alarm;
import com.synorix.core.SynoRixApplication;
import com.synorix.util.Preferences;

import javax.inject.Inject;

/**
 * After a reboot, starts the background service again when auto-open or notifications were on,
 * with the same rule the activity applies when it goes to the background.
 */
public class BootCompletedIntentReceiver extends BroadcastReceiver {

    @Inject
    Preferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The system builds this receiver, so fields are injected on each broadcast.
        SynoRixApplication.getComponent(context).inject(this);

        // Passphrase mode never leaves background opening running.
        if (!preferences.passphraseEnabled()
                && (preferences.autoOpenEnabled() || preferences.notificationEnabled())) {
            if (!BluetoothAutoConnectService.isWorking) {
                BluetoothAutoConnectService.start(context);
                new Alarm().SetAlarm(context, 1000);
            }
        }
    }
}
