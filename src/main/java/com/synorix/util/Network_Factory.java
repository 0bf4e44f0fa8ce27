/*
 * Factory that constructs a new Network on every get() call, using the Context from the provider
 * passed to create().
 */
package com.synorix.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Network_Factory implements Factory<Network> {
  private final Provider<Context> contextProvider;

  public Network_Factory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    // The null check above runs only when assertions are enabled.
    this.contextProvider = contextProvider;
  }

  @Override
  public Network get() {  
    return new Network(contextProvider.get());
  }

  public static Factory<Network> create(Provider<Context> contextProvider) {  
    return new Network_Factory(contextProvider);
  }
}
