/*
 * Injects GiveAccessFragment's single @Inject field. The Fragment supertype's injector runs first,
 * and then fragmentTransitionManager is assigned from its Provider. The component uses this class
 * when onCreateView calls inject, so the field is set before the no-listener check reads it.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.core.FragmentTransitionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiveAccessFragment_MembersInjector implements MembersInjector<GiveAccessFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;

  public GiveAccessFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {  
    // These asserts only run when the JVM has assertions on.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
  }

  @Override
  public void injectMembers(GiveAccessFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injection runs before the field is set, and the provider is asked for a new
    // value on every injection.
    supertypeInjector.injectMembers(instance);    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
  }

  public static MembersInjector<GiveAccessFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {  
      return new GiveAccessFragment_MembersInjector(supertypeInjector, fragmentTransitionManagerProvider);
  }
}
