/*
 * Fills the three injectable fields of a TestGateFragment after running the base Fragment
 * injector. One get() from each provider is assigned to gateController, fragmentTransitionManager
 * and gates on every injectMembers call. The constructor and the static create factory only store
 * the providers. TestGateFragment calls for this injection from onCreateView after its views are
 * bound.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.model.ConfiguredGates;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TestGateFragment_MembersInjector implements MembersInjector<TestGateFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<GateController> gateControllerProvider;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;
  private final Provider<ConfiguredGates> gatesProvider;

  public TestGateFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<GateController> gateControllerProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<ConfiguredGates> gatesProvider) {  
    // These asserts do nothing when assertions are disabled; a null provider then surfaces as a
    // NullPointerException during injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert gateControllerProvider != null;
    this.gateControllerProvider = gateControllerProvider;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
    assert gatesProvider != null;
    this.gatesProvider = gatesProvider;
  }

  @Override
  public void injectMembers(TestGateFragment instance) {
    // A null target is rejected with an explicit message before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.gateController = gateControllerProvider.get();
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
    instance.gates = gatesProvider.get();
  }

  /**
   * The same as the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<TestGateFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<GateController> gateControllerProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<ConfiguredGates> gatesProvider) {  
      return new TestGateFragment_MembersInjector(
          supertypeInjector, gateControllerProvider, fragmentTransitionManagerProvider, gatesProvider);
  }
}
