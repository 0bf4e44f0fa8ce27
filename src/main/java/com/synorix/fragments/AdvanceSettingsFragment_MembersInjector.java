/*
 * Fills AdvanceSettingsFragment's injected fields from providers passed in at construction.
 * injectMembers first runs the injector for the Fragment supertype, then asks each provider for
 * one value and assigns it to gates and fragmentTransitionManager. create is a static factory that
 * calls the same constructor.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.model.ConfiguredGates;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvanceSettingsFragment_MembersInjector
    implements MembersInjector<AdvanceSettingsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<ConfiguredGates> gatesProvider;

  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;

  public AdvanceSettingsFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ConfiguredGates> gatesProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {
    // These null checks are Java assert statements, so they run only when assertions are enabled;
    // otherwise a null provider shows up later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert gatesProvider != null;
    this.gatesProvider = gatesProvider;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
  }

  @Override
  public void injectMembers(AdvanceSettingsFragment instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled first, and the fragment's own two fields last.
    supertypeInjector.injectMembers(instance);
    instance.gates = gatesProvider.get();
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
  }

  public static MembersInjector<AdvanceSettingsFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ConfiguredGates> gatesProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {
    return new AdvanceSettingsFragment_MembersInjector(
        supertypeInjector, gatesProvider, fragmentTransitionManagerProvider);
  }
}
