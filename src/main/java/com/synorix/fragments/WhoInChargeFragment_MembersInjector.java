/*
 * Fills WhoInChargeFragment's four injected fields from providers. The constructor stores a
 * supertype injector and one provider per field. injectMembers first lets the supertype injector
 * handle Fragment's own members, then assigns each field from its provider's get(). create is a
 * static factory that only calls the constructor.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.model.ConfiguredGates;
import com.synorix.util.Network;
import com.synorix.util.SoftKeyboard;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WhoInChargeFragment_MembersInjector
    implements MembersInjector<WhoInChargeFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<ConfiguredGates> gatesProvider;
  private final Provider<SoftKeyboard> keyboardProvider;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;
  private final Provider<Network> networkProvider;

  public WhoInChargeFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ConfiguredGates> gatesProvider,
      Provider<SoftKeyboard> keyboardProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<Network> networkProvider) {
    // These asserts check nothing unless the JVM runs with assertions enabled. Without them, a
    // null argument is stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert gatesProvider != null;
    this.gatesProvider = gatesProvider;
    assert keyboardProvider != null;
    this.keyboardProvider = keyboardProvider;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
  }

  @Override
  public void injectMembers(WhoInChargeFragment instance) {
    // A null instance is rejected before any provider is called, so no field is left half-filled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Direct assignment works because the fragment's fields are package-private and this class is
    // in the same package. Each field gets whatever its provider returns at this moment.
    instance.gates = gatesProvider.get();
    instance.keyboard = keyboardProvider.get();
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
    instance.network = networkProvider.get();
  }

  public static MembersInjector<WhoInChargeFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ConfiguredGates> gatesProvider,
      Provider<SoftKeyboard> keyboardProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<Network> networkProvider) {
    return new WhoInChargeFragment_MembersInjector(supertypeInjector, gatesProvider, keyboardProvider, fragmentTransitionManagerProvider, networkProvider);
  }
}
