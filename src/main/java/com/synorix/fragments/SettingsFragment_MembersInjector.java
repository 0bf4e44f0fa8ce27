/*
 * Fills the injectable fields of a SettingsFragment from six providers. The base Fragment injector
 * runs first, then one get() from each of the other five providers is assigned to the fragment's
 * network, fragmentTransitionManager, softKeyboard, preferences and gates fields, in that order.
 * The constructor and the static create factory only keep references to the providers. Values are
 * fetched on each injectMembers call, so whether the fragment shares an instance with other
 * classes depends on the provider's own scoping, not on this class.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.model.ConfiguredGates;
import com.synorix.util.Network;
import com.synorix.util.Preferences;
import com.synorix.util.SoftKeyboard;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Network> networkProvider;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;
  private final Provider<SoftKeyboard> softKeyboardProvider;
  private final Provider<Preferences> preferencesProvider;
  /**
   * Supplies the fragment's gates field, which is of type ConfiguredGates.
   */
  private final Provider<ConfiguredGates> gatesProvider;

  public SettingsFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Network> networkProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<SoftKeyboard> softKeyboardProvider,
      Provider<Preferences> preferencesProvider,
      Provider<ConfiguredGates> gatesProvider) {  
    // These asserts are skipped when assertions are disabled, so a null provider is only detected
    // when injectMembers calls get() on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
    assert softKeyboardProvider != null;
    this.softKeyboardProvider = softKeyboardProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert gatesProvider != null;
    this.gatesProvider = gatesProvider;
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // A null target fails immediately with this message, before the base injector is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-type injection must complete before the subclass fields are written.
    supertypeInjector.injectMembers(instance);
    instance.network = networkProvider.get();
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
    instance.softKeyboard = softKeyboardProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.gates = gatesProvider.get();
  }

  /**
   * A static factory with the same arguments as the constructor. Callers get the result typed as
   * MembersInjector<SettingsFragment>.
   */
  public static MembersInjector<SettingsFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Network> networkProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<SoftKeyboard> softKeyboardProvider,
      Provider<Preferences> preferencesProvider,
      Provider<ConfiguredGates> gatesProvider) {  
      return new SettingsFragment_MembersInjector(
          supertypeInjector, networkProvider, fragmentTransitionManagerProvider, softKeyboardProvider, preferencesProvider, gatesProvider);
  }
}
