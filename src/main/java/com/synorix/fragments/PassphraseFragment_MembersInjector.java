/*
 * Sets PassphraseFragment's transition manager. injectMembers first runs the injector for
 * BasePassphraseFlowFragment, then sets the field from its provider, and create builds the
 * injector from the same two arguments.
 */
package com.synorix.fragments;

import com.synorix.core.FragmentTransitionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PassphraseFragment_MembersInjector implements MembersInjector<PassphraseFragment> {
  private final MembersInjector<BasePassphraseFlowFragment> supertypeInjector;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;

  public PassphraseFragment_MembersInjector(
      MembersInjector<BasePassphraseFlowFragment> supertypeInjector,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {
    // These null checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
  }

  @Override
  public void injectMembers(PassphraseFragment instance) {
    // A null target fails at once, before any member is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
  }

  public static MembersInjector<PassphraseFragment> create(
      MembersInjector<BasePassphraseFlowFragment> supertypeInjector,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {
    return new PassphraseFragment_MembersInjector(
        supertypeInjector, fragmentTransitionManagerProvider);
  }
}
