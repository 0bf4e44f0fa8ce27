/*
 * Dagger factory that builds a new LocationProvider on every get() call. It passes in the Context
 * and EventBus taken from the two providers supplied to create() or the constructor.
 */
package com.synorix.util;

import android.content.Context;

import dagger.internal.Factory;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class LocationProvider_Factory implements Factory<LocationProvider> {
  private final Provider<Context> contextProvider;
  private final Provider<EventBus> busProvider;

  public LocationProvider_Factory(Provider<Context> contextProvider, Provider<EventBus> busProvider) {  
    // These checks run only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public LocationProvider get() {  
    // Each call constructs a new instance, and nothing is cached in this factory.
    return new LocationProvider(contextProvider.get(), busProvider.get());
  }

  public static Factory<LocationProvider> create(Provider<Context> contextProvider, Provider<EventBus> busProvider) {  
    return new LocationProvider_Factory(contextProvider, busProvider);
  }
}
