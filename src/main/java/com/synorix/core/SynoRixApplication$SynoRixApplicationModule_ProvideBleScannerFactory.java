/*
 * Supplies a BleScanner to the object graph by calling the module's provideBleScanner with an
 * adapter and a bus taken from two other providers. The module and both providers are final and
 * set at construction. Each get() fetches fresh values from the providers, passes them on, and
 * hands back what the module returns, refusing null.
 */
package com.synorix.core;

import android.bluetooth.BluetoothAdapter;

import com.synorix.bluetooth.BleScanner;

import dagger.internal.Factory;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class SynoRixApplication$SynoRixApplicationModule_ProvideBleScannerFactory implements Factory<BleScanner> {
  private final SynoRixApplication.SynoRixApplicationModule module;
  private final Provider<BluetoothAdapter> adapterProvider;
  private final Provider<EventBus> busProvider;

  public SynoRixApplication$SynoRixApplicationModule_ProvideBleScannerFactory(SynoRixApplication.SynoRixApplicationModule module, Provider<BluetoothAdapter> adapterProvider, Provider<EventBus> busProvider) {  
    // These asserts run only when Java assertions are enabled. Without them a null provider is
    // stored and fails only on the first get().
    assert module != null;
    this.module = module;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public BleScanner get() {  
    // Providers are asked in parameter order: adapter first, then the bus.
    BleScanner provided = module.provideBleScanner(adapterProvider.get(), busProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Equivalent to the constructor, argument for argument.
   */
  public static Factory<BleScanner> create(SynoRixApplication.SynoRixApplicationModule module, Provider<BluetoothAdapter> adapterProvider, Provider<EventBus> busProvider) {  
    return new SynoRixApplication$SynoRixApplicationModule_ProvideBleScannerFactory(module, adapterProvider, busProvider);
  }
}
