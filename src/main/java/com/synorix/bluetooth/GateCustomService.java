package com.synorix.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.synorix.hwbluetooth.BTCommands;

import bolts.Task;

import java.util.concurrent.Callable;

/**
 * Writes a gate's advanced settings (pulse width and door-bell duration) over the same GATT path as
 * GateService. The outcome is broadcast as ACTION_CUSTOM_CHANGED, ACTION_NOT_SUPPORTED (the gate
 * has no settings characteristic) or ACTION_ERROR.
 */
public class GateCustomService extends GateService {
    private final IBinder mBinder = new LocalBinder();

    public GateCustomService() {
    }

    public GateCustomService(Context context) {
        super(context);
    }

    public class LocalBinder extends Binder {
        public GateCustomService getService() {
            return GateCustomService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Starts the write and returns at once; one attempt only. Each value goes in one byte.
     *
     * @return false when nothing was started: no adapter
     */
    public Boolean ConfigGate(final String address, int pulseWidth, int dbDuration) {
        if (!initialize())
            return false;

        final byte[] value = {(byte) pulseWidth, (byte) dbDuration};
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    write(address, BTCommands.CONFIG_UUID, value);
                    broadcast("ACTION_CUSTOM_CHANGED");
                } catch (Exception e) {
                    close();
                    boolean notSupported = e instanceof BleException
                            && ((BleException) e).getStatus() == BleException.STATUS_SERVICES_NOT_FOUND;
                    broadcast(notSupported ? "ACTION_NOT_SUPPORTED" : "ACTION_ERROR");
                }
                return null;
            }
        });
        return true;
    }
}
