/*
 * Sets the two injected fields of a TypePassphraseFragment after first delegating to the injector
 * for BasePassphraseFlowFragment, so inherited fields are set before this class's own. The
 * constructor stores the collaborators, and create is a static factory that forwards its arguments
 * to it in the same order.
 */
package com.synorix.fragments;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.util.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TypePassphraseFragment_MembersInjector implements MembersInjector<TypePassphraseFragment> {
  private final MembersInjector<BasePassphraseFlowFragment> supertypeInjector;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;
  private final Provider<Preferences> preferencesProvider;

  public TypePassphraseFragment_MembersInjector(
      MembersInjector<BasePassphraseFlowFragment> supertypeInjector,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<Preferences> preferencesProvider) {  
    // These checks run only with assertions enabled; otherwise a null provider is stored and
    // surfaces on the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(TypePassphraseFragment instance) {  
    // A null target throws NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call asks the providers again, so whether instances are shared depends on how they are
    // scoped in the component.
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  public static MembersInjector<TypePassphraseFragment> create(
      MembersInjector<BasePassphraseFlowFragment> supertypeInjector,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<Preferences> preferencesProvider) {  
    return new TypePassphraseFragment_MembersInjector(
        supertypeInjector, fragmentTransitionManagerProvider, preferencesProvider);
  }
}
