/*
 * Fills the five injected fields of a GateFragment: gates, gateController,
 * fragmentTransitionManager, bus and preferences. The constructor keeps one provider per field
 * together with the injector for the Fragment supertype. injectMembers runs that supertype
 * injector first, then assigns one value from each provider. create wraps the constructor with the
 * same parameter order.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.model.ConfiguredGates;
import com.synorix.util.Preferences;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class GateFragment_MembersInjector implements MembersInjector<GateFragment> {
  private final MembersInjector<Fragment> supertypeInjector;

  private final Provider<ConfiguredGates> gatesProvider;

  private final Provider<GateController> gateControllerProvider;

  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<Preferences> preferencesProvider;

  public GateFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ConfiguredGates> gatesProvider,
      Provider<GateController> gateControllerProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<EventBus> busProvider,
      Provider<Preferences> preferencesProvider) {  
    // Each assert runs only with Java assertions enabled, so in normal runs a null provider is
    // stored and fails later at get.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert gatesProvider != null;
    this.gatesProvider = gatesProvider;  
    assert gateControllerProvider != null;
    this.gateControllerProvider = gateControllerProvider;  
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;  
    assert busProvider != null;
    this.busProvider = busProvider;  
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(GateFragment instance) {  
    // Rejects a null target with a clear message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before the GateFragment fields below.
    supertypeInjector.injectMembers(instance);
    // One get per field on every call. Whether two GateFragments share an instance depends on how
    // each provider is scoped.
    instance.gates = gatesProvider.get();  
    instance.gateController = gateControllerProvider.get();  
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();  
    instance.bus = busProvider.get();  
    instance.preferences = preferencesProvider.get();
  }

  /**
   * Static factory that builds the injector with these providers, in the same order as the
   * constructor.
   */
  public static MembersInjector<GateFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ConfiguredGates> gatesProvider,
      Provider<GateController> gateControllerProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<EventBus> busProvider,
      Provider<Preferences> preferencesProvider) {  
      return new GateFragment_MembersInjector(
          supertypeInjector,
          gatesProvider,
          gateControllerProvider,
          fragmentTransitionManagerProvider,
          busProvider,
          preferencesProvider);
  }
}
