/*
 * Builds GateController instances for dependency injection from the five Providers it holds. Each
 * get() asks every Provider for a value and passes the results to a new GateController, so this
 * factory caches no instance. create is a static shortcut for the constructor.
 */
package com.synorix.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.synorix.util.Preferences;

import dagger.internal.Factory;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class GateController_Factory implements Factory<GateController> {
    private final Provider<Context> contextProvider;

    private final Provider<EventBus> busProvider;

    private final Provider<BluetoothAdapter> adapterProvider;

    private final Provider<BleScanner> scannerProvider;

    private final Provider<Preferences> preferencesProvider;

    public GateController_Factory(
            Provider<Context> contextProvider,
            Provider<EventBus> busProvider,
            Provider<BluetoothAdapter> adapterProvider,
            Provider<BleScanner> scannerProvider,
            Provider<Preferences> preferencesProvider) {
        // These null checks run only when Java assertions are enabled. Otherwise a null Provider
        // is stored and throws a NullPointerException once get() calls it.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert busProvider != null;
        this.busProvider = busProvider;
        assert adapterProvider != null;
        this.adapterProvider = adapterProvider;
        assert scannerProvider != null;
        this.scannerProvider = scannerProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public GateController get() {
        // Argument order must match GateController's constructor: context, bus, adapter, scanner,
        // preferences.
        return new GateController(
                contextProvider.get(),
                busProvider.get(),
                adapterProvider.get(),
                scannerProvider.get(),
                preferencesProvider.get());
    }

    public static Factory<GateController> create(
            Provider<Context> contextProvider,
            Provider<EventBus> busProvider,
            Provider<BluetoothAdapter> adapterProvider,
            Provider<BleScanner> scannerProvider,
            Provider<Preferences> preferencesProvider) {
        return new GateController_Factory(
                contextProvider,
                busProvider,
                adapterProvider,
                scannerProvider,
                preferencesProvider);
    }
}
