/*
 * Supplies the Context binding by returning the context the module was built with. getComponent
 * builds that module from getApplicationContext(), so consumers get the application context rather
 * than the caller's.
 */
package com.synorix.core;

import android.content.Context;

import dagger.internal.Factory;

public final class SynoRixApplication$SynoRixApplicationModule_ProvideContextFactory implements Factory<Context> {
  private final SynoRixApplication.SynoRixApplicationModule module;

  public SynoRixApplication$SynoRixApplicationModule_ProvideContextFactory(SynoRixApplication.SynoRixApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {  
    // Asks the module on every call; the component's ScopedProvider keeps the first value.
    Context provided = module.provideContext();
    // This is null only if the module was given a null context, and then it fails here rather than
    // in a consumer.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(SynoRixApplication.SynoRixApplicationModule module) {  
    return new SynoRixApplication$SynoRixApplicationModule_ProvideContextFactory(module);
  }
}
