/*
 * Fills GlobalSettingsFragment's injected fields from the dependency graph. The supertype injector
 * runs first, then the transition manager and the preferences are taken from their providers, with
 * one get per injection.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.util.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GlobalSettingsFragment_MembersInjector implements MembersInjector<GlobalSettingsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;
  private final Provider<Preferences> preferencesProvider;

  public GlobalSettingsFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<Preferences> preferencesProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider only shows up
    // later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;  
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(GlobalSettingsFragment instance) {  
    // A null fragment is rejected before the supertype injector or any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled before this class's own two fields.
    supertypeInjector.injectMembers(instance);  
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();  
    instance.preferences = preferencesProvider.get();  
  }

  public static MembersInjector<GlobalSettingsFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<Preferences> preferencesProvider) {  
    return new GlobalSettingsFragment_MembersInjector(
        supertypeInjector, fragmentTransitionManagerProvider, preferencesProvider);
  }
}
