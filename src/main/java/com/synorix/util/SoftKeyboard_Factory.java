/*
 * Factory that constructs a new SoftKeyboard on every get() call, using the Context from the
 * provider passed to create().
 */
package com.synorix.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SoftKeyboard_Factory implements Factory<SoftKeyboard> {
  private final Provider<Context> contextProvider;

  public SoftKeyboard_Factory(Provider<Context> contextProvider) {  
    // This check runs only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SoftKeyboard get() {  
    return new SoftKeyboard(contextProvider.get());
  }

  public static Factory<SoftKeyboard> create(Provider<Context> contextProvider) {  
    return new SoftKeyboard_Factory(contextProvider);
  }
}
