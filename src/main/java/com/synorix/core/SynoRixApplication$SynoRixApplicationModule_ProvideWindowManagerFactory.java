/*
 * Supplies the WindowManager binding by calling the module's provideWindowManager, which casts the
 * window system service of the module's context. The module is final, set at construction, and is
 * its only input.
 */
package com.synorix.core;

import android.view.WindowManager;

import dagger.internal.Factory;

public final class SynoRixApplication$SynoRixApplicationModule_ProvideWindowManagerFactory implements Factory<WindowManager> {
  private final SynoRixApplication.SynoRixApplicationModule module;

  public SynoRixApplication$SynoRixApplicationModule_ProvideWindowManagerFactory(SynoRixApplication.SynoRixApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public WindowManager get() {  
    // Asks the module on every call; the component's ScopedProvider keeps the first value.
    WindowManager provided = module.provideWindowManager();
    // A null from the service lookup surfaces as a NullPointerException at injection time rather
    // than later in a consumer.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WindowManager> create(SynoRixApplication.SynoRixApplicationModule module) {  
    return new SynoRixApplication$SynoRixApplicationModule_ProvideWindowManagerFactory(module);
  }
}
