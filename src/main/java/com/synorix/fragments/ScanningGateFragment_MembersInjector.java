/*
 * Fills the injectable fields of a ScanningGateFragment from five providers. The base Fragment
 * injector runs first, then one get() from each remaining provider is written directly into the
 * fragment's package-visible fields gateController, fragmentTransitionManager, network and
 * eventBus. The constructor and the static create factory only store the providers, so nothing is
 * fetched until injectMembers runs, and every call asks each provider again.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.util.Network;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class ScanningGateFragment_MembersInjector implements MembersInjector<ScanningGateFragment> {
  /**
   * Handles whatever the Fragment base type needs before the fragment's own fields are assigned.
   */
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<GateController> gateControllerProvider;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;
  private final Provider<Network> networkProvider;
  private final Provider<EventBus> eventBusProvider;

  public ScanningGateFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<GateController> gateControllerProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<Network> networkProvider,
      Provider<EventBus> eventBusProvider) {  
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // the failure appears later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert gateControllerProvider != null;
    this.gateControllerProvider = gateControllerProvider;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(ScanningGateFragment instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector runs before the fragment's own fields are set.
    supertypeInjector.injectMembers(instance);
    instance.gateController = gateControllerProvider.get();
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
    instance.network = networkProvider.get();
    instance.eventBus = eventBusProvider.get();
  }

  /**
   * Does the same as the constructor but returns the object typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<ScanningGateFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<GateController> gateControllerProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<Network> networkProvider,
      Provider<EventBus> eventBusProvider) {  
      return new ScanningGateFragment_MembersInjector(
          supertypeInjector, gateControllerProvider, fragmentTransitionManagerProvider, networkProvider, eventBusProvider);
  }
}
