/*
 * Fills a TutorialFragment's injected fields from three providers, after first running the
 * injector for the Fragment supertype on the same instance. The constructor only stores the
 * collaborators, and create is a static factory that forwards its arguments to it. Each
 * injectMembers call asks every provider for a value, in the order context, preferences,
 * transition manager.
 */
package com.synorix.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.util.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialFragment_MembersInjector implements MembersInjector<TutorialFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> contextProvider;
  private final Provider<Preferences> preferencesProvider;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;

  public TutorialFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
  }

  @Override
  public void injectMembers(TutorialFragment instance) {  
    // A null target is rejected before the supertype injector or any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before this class's own.
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
  }

  public static MembersInjector<TutorialFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {  
    return new TutorialFragment_MembersInjector(
        supertypeInjector, contextProvider, preferencesProvider, fragmentTransitionManagerProvider);
  }
}
