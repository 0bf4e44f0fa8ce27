/*
 * Sets ManageFragment's injected dependencies. injectMembers first runs the Fragment supertype
 * injector, then fills the gates, transition-manager and network fields from their providers. Each
 * provider's get is called on every injection, so the fragment gets whatever that provider returns
 * at that moment. create is a static factory that takes the same four arguments as the
 * constructor.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.model.ConfiguredGates;
import com.synorix.util.Network;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageFragment_MembersInjector implements MembersInjector<ManageFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<ConfiguredGates> gatesProvider;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;
  private final Provider<Network> networkProvider;

  public ManageFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<ConfiguredGates> gatesProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<Network> networkProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert gatesProvider != null;
    this.gatesProvider = gatesProvider;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
  }

  @Override
  public void injectMembers(ManageFragment instance) {
    // A null target fails at once, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are set before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.gates = gatesProvider.get();
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
    instance.network = networkProvider.get();
  }

  public static MembersInjector<ManageFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ConfiguredGates> gatesProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<Network> networkProvider) {
    return new ManageFragment_MembersInjector(
        supertypeInjector, gatesProvider, fragmentTransitionManagerProvider, networkProvider);
  }
}
