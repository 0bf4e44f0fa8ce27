package com.synorix.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Preferences_Factory implements Factory<Preferences> {
  private final Provider<Context> contextProvider;

  public Preferences_Factory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Preferences get() {  
    // A new wrapper per call; the component's scope makes it the single shared instance.
    return new Preferences(contextProvider.get());
  }

  public static Factory<Preferences> create(Provider<Context> contextProvider) {  
    return new Preferences_Factory(contextProvider);
  }
}
