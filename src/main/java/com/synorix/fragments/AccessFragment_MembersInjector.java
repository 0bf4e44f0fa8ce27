/*
 * Dagger member injector for AccessFragment. It runs the Fragment injector first, then fills
 * network and fragmentTransitionManager from their providers.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.util.Network;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccessFragment_MembersInjector implements MembersInjector<AccessFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Network> networkProvider;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;

  public AccessFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Network> networkProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {
    // These asserts only run when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
  }

  @Override
  public void injectMembers(AccessFragment instance) {
    // Fails fast on a null fragment before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before the two fields of this class.
    supertypeInjector.injectMembers(instance);
    instance.network = networkProvider.get();
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
  }

  /**
   * Static factory equal to the constructor, taking the same three providers.
   */
  public static MembersInjector<AccessFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Network> networkProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {
    return new AccessFragment_MembersInjector(supertypeInjector, networkProvider, fragmentTransitionManagerProvider);
  }
}
