/*
 * Fills ConfirmPassphraseFragment's @Inject fields. injectMembers runs the
 * BasePassphraseFlowFragment injector first, then writes preferences and fragmentTransitionManager
 * from their providers. create is a static factory that forwards to the constructor. The
 * constructor's asserts reject null arguments only when assertions are enabled.
 */
package com.synorix.fragments;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.util.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmPassphraseFragment_MembersInjector implements MembersInjector<ConfirmPassphraseFragment> {
  /**
   * Handles whatever injection BasePassphraseFlowFragment declares, before this class's own fields
   * are set.
   */
  private final MembersInjector<BasePassphraseFlowFragment> supertypeInjector;
  private final Provider<Preferences> preferencesProvider;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;

  public ConfirmPassphraseFragment_MembersInjector(
      MembersInjector<BasePassphraseFlowFragment> supertypeInjector,
      Provider<Preferences> preferencesProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {  
    // When assertions are disabled a null provider is stored as is and fails only when
    // injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
  }

  @Override
  public void injectMembers(ConfirmPassphraseFragment instance) {  
    // A null instance fails before either injector or provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get is called on every injection, so sharing across fragments depends on the provider's
    // scope.
    instance.preferences = preferencesProvider.get();
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
  }

  public static MembersInjector<ConfirmPassphraseFragment> create(
      MembersInjector<BasePassphraseFlowFragment> supertypeInjector,
      Provider<Preferences> preferencesProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {  
      return new ConfirmPassphraseFragment_MembersInjector(supertypeInjector, preferencesProvider, fragmentTransitionManagerProvider);
  }
}
