/*
 * Supplies the EventBus binding from the module, which returns EventBus.getDefault(), the
 * library's process-wide default bus. Objects injected here and code that calls getDefault()
 * directly therefore post to and receive from the same bus.
 */
package com.synorix.core;

import dagger.internal.Factory;

import de.greenrobot.event.EventBus;

public final class SynoRixApplication$SynoRixApplicationModule_ProvideEventBusFactory implements Factory<EventBus> {
  private final SynoRixApplication.SynoRixApplicationModule module;

  public SynoRixApplication$SynoRixApplicationModule_ProvideEventBusFactory(SynoRixApplication.SynoRixApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public EventBus get() {  
    // Asks the module on every call; the component's ScopedProvider keeps the first value.
    EventBus provided = module.provideEventBus();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Same as the constructor; the module is the factory's only input.
   */
  public static Factory<EventBus> create(SynoRixApplication.SynoRixApplicationModule module) {  
    return new SynoRixApplication$SynoRixApplicationModule_ProvideEventBusFactory(module);
  }
}
