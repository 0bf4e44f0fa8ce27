/*
 * Fills a WebFragment's fragmentTransitionManager and gates fields. It first runs the Fragment
 * supertype injector on the same instance, then calls get on each provider. The constructor stores
 * the collaborators, and create is a static factory that forwards to it.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.model.ConfiguredGates;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebFragment_MembersInjector implements MembersInjector<WebFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;
  private final Provider<ConfiguredGates> gatesProvider;

  public WebFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<ConfiguredGates> gatesProvider) {  
    // These asserts are checked only when assertions are enabled; without them a null provider is
    // kept and fails when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
    assert gatesProvider != null;
    this.gatesProvider = gatesProvider;
  }

  @Override
  public void injectMembers(WebFragment instance) {  
    // A null target is refused with NullPointerException before the supertype injector or any
    // provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs the supertype injector first, so inherited fields are set before WebFragment's own.
    supertypeInjector.injectMembers(instance);
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
    instance.gates = gatesProvider.get();
  }

  public static MembersInjector<WebFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<ConfiguredGates> gatesProvider) {  
    return new WebFragment_MembersInjector(
        supertypeInjector, fragmentTransitionManagerProvider, gatesProvider);
  }
}
