/*
 * Supplies the BluetoothManager by calling the module's provideBluetoothManager, which reads the
 * Bluetooth system service from the context the module holds. Its only input is the module, which
 * is final and set at construction.
 */
package com.synorix.core;

import android.bluetooth.BluetoothManager;

import dagger.internal.Factory;

public final class SynoRixApplication$SynoRixApplicationModule_ProvideBluetoothManagerFactory implements Factory<BluetoothManager> {
  private final SynoRixApplication.SynoRixApplicationModule module;

  public SynoRixApplication$SynoRixApplicationModule_ProvideBluetoothManagerFactory(SynoRixApplication.SynoRixApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public BluetoothManager get() {  
    // Asks the module on every call; the component's ScopedProvider keeps the first value.
    BluetoothManager provided = module.provideBluetoothManager();
    // A null system service becomes a NullPointerException here rather than being passed on to the
    // adapter binding.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BluetoothManager> create(SynoRixApplication.SynoRixApplicationModule module) {  
    return new SynoRixApplication$SynoRixApplicationModule_ProvideBluetoothManagerFactory(module);
  }
}
