/*
 * Turns system Bluetooth adapter state-change broadcasts into BluetoothStatusEvent posts on an
 * injected EventBus, so subscribers learn when the adapter has switched fully on or off.
 */
package com.synorix.core;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class BluetoothStateReceiver extends BroadcastReceiver {

    @Inject
    EventBus eventBus;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection happens here rather than in a constructor, and a null bus means this instance
        // has not been injected yet.
        if (eventBus == null) {
            SynoRixApplication.getComponent(context).inject(this);
        }

        if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // Transitional states such as turning on or turning off post nothing, and neither does
            // the ERROR fallback used when the extra is absent.
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    eventBus.post(new BluetoothStatusEvent(BluetoothAdapter.STATE_ON));
                    break;
                case BluetoothAdapter.STATE_OFF:
                    eventBus.post(new BluetoothStatusEvent(BluetoothAdapter.STATE_OFF));
                    break;
                default:
                    //Do nothing
                break;
            }
        }
    }

    public static class BluetoothStatusEvent {
        private int btStatus;

        public BluetoothStatusEvent(int btStatus) {
            this.btStatus = btStatus;
        }

        public int btStatus() { return this.btStatus; }
    }
}
