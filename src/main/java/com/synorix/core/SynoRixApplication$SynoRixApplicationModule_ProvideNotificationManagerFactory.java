/*
 * Supplies the NotificationManager binding by calling the module's provideNotificationManager,
 * which casts the notification system service of the module's context. The module is its only
 * input, and it is final and set at construction.
 */
package com.synorix.core;

import android.app.NotificationManager;

import dagger.internal.Factory;

public final class SynoRixApplication$SynoRixApplicationModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  private final SynoRixApplication.SynoRixApplicationModule module;

  public SynoRixApplication$SynoRixApplicationModule_ProvideNotificationManagerFactory(SynoRixApplication.SynoRixApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public NotificationManager get() {  
    // Asks the module on every call; the component's ScopedProvider keeps the first value.
    NotificationManager provided = module.provideNotificationManager();
    // A null system service throws a NullPointerException here, so injected fields do not receive
    // a null manager from this factory.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NotificationManager> create(SynoRixApplication.SynoRixApplicationModule module) {  
    return new SynoRixApplication$SynoRixApplicationModule_ProvideNotificationManagerFactory(module);
  }
}
