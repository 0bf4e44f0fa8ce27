/*
 * Supplies FragmentTransitionManager through a single-constant enum whose get() builds a new
 * instance on every call.
 */
package com.synorix.core;

import dagger.internal.Factory;

public enum FragmentTransitionManager_Factory implements Factory<FragmentTransitionManager> {
  INSTANCE;

  @Override
  public FragmentTransitionManager get() {  
    return new FragmentTransitionManager();
  }

  public static Factory<FragmentTransitionManager> create() {  
    return INSTANCE;
  }
}
