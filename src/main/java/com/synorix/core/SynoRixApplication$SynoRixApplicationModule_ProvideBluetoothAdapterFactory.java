/*
 * Supplies the BluetoothAdapter by passing the manager from bluetoothManagerProvider to the
 * module's provideBluetoothAdapter, which returns bluetoothManager.getAdapter(). On a device with
 * no Bluetooth adapter that call returns null. get() then throws a NullPointerException instead of
 * handing out null, and every binding built on the adapter fails with it.
 */
package com.synorix.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SynoRixApplication$SynoRixApplicationModule_ProvideBluetoothAdapterFactory implements Factory<BluetoothAdapter> {
  private final SynoRixApplication.SynoRixApplicationModule module;
  private final Provider<BluetoothManager> bluetoothManagerProvider;

  public SynoRixApplication$SynoRixApplicationModule_ProvideBluetoothAdapterFactory(SynoRixApplication.SynoRixApplicationModule module, Provider<BluetoothManager> bluetoothManagerProvider) {  
    // Checked only when assertions are enabled; otherwise a null here surfaces on the first get().
    assert module != null;
    this.module = module;
    assert bluetoothManagerProvider != null;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  @Override
  public BluetoothAdapter get() {  
    // The manager is fetched on each call; scoped upstream, it is the same manager every time.
    BluetoothAdapter provided = module.provideBluetoothAdapter(bluetoothManagerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BluetoothAdapter> create(SynoRixApplication.SynoRixApplicationModule module, Provider<BluetoothManager> bluetoothManagerProvider) {  
    return new SynoRixApplication$SynoRixApplicationModule_ProvideBluetoothAdapterFactory(module, bluetoothManagerProvider);
  }
}
