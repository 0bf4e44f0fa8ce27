/*
 * Injects InformationFragment's only dependency. After the Fragment supertype injector runs, the
 * transition manager is taken from its provider on each call. create builds the same object as the
 * constructor but returns it as a MembersInjector.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.core.FragmentTransitionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InformationFragment_MembersInjector implements MembersInjector<InformationFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;

  public InformationFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {  
    // Checked only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
  }

  @Override
  public void injectMembers(InformationFragment instance) {  
    // Null is rejected before the supertype injector or the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);  
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();  
  }

  public static MembersInjector<InformationFragment> create(MembersInjector<Fragment> supertypeInjector,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {  
    return new InformationFragment_MembersInjector(supertypeInjector, fragmentTransitionManagerProvider);
  }
}
