/*
 * Fills the four injected fields of a GateAddressFragment from providers. The constructor stores
 * one provider per dependency, plus the injector for the Fragment supertype. injectMembers runs
 * the supertype injector first, then assigns one value from each provider. create is a static
 * factory with the same parameters.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.model.ConfiguredGates;
import com.synorix.util.SoftKeyboard;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class GateAddressFragment_MembersInjector implements MembersInjector<GateAddressFragment> {
  private final MembersInjector<Fragment> supertypeInjector;

  private final Provider<SoftKeyboard> keyboardProvider;

  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<ConfiguredGates> gatesProvider;

  public GateAddressFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SoftKeyboard> keyboardProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<EventBus> busProvider,
      Provider<ConfiguredGates> gatesProvider) {  
    // The assertions are checked only when Java assertions are enabled; otherwise null providers
    // are stored without complaint.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert keyboardProvider != null;
    this.keyboardProvider = keyboardProvider;  
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;  
    assert busProvider != null;
    this.busProvider = busProvider;  
    assert gatesProvider != null;
    this.gatesProvider = gatesProvider;
  }

  @Override
  public void injectMembers(GateAddressFragment instance) {  
    // A null instance fails here with an explicit message rather than at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // get is called on every injection, so the binding's scope decides whether fragments share an
    // instance.
    instance.keyboard = keyboardProvider.get();  
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();  
    instance.bus = busProvider.get();  
    instance.gates = gatesProvider.get();
  }

  /**
   * Equivalent to calling the constructor; it returns the injector typed as MembersInjector.
   */
  public static MembersInjector<GateAddressFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SoftKeyboard> keyboardProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<EventBus> busProvider,
      Provider<ConfiguredGates> gatesProvider) {  
      return new GateAddressFragment_MembersInjector(
          supertypeInjector,
          keyboardProvider,
          fragmentTransitionManagerProvider,
          busProvider,
          gatesProvider);
  }
}
