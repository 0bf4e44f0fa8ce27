/*
 * Fills AreaCodesFragment's injected fields. The Fragment-level injector runs first, then the
 * keyboard and the transition manager are each taken from their Provider and assigned. create is a
 * static factory for the same constructor.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.util.SoftKeyboard;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AreaCodesFragment_MembersInjector implements MembersInjector<AreaCodesFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<SoftKeyboard> keyboardProvider;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;

  public AreaCodesFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SoftKeyboard> keyboardProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider goes
    // unnoticed until injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert keyboardProvider != null;
    this.keyboardProvider = keyboardProvider;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
  }

  @Override
  public void injectMembers(AreaCodesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs before the subclass fields are set, so base-class members are in
    // place first.
    supertypeInjector.injectMembers(instance);
    // get is called on every injection, so whether instances are shared depends on the Provider's
    // scope.
    instance.keyboard = keyboardProvider.get();
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
  }

  public static MembersInjector<AreaCodesFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SoftKeyboard> keyboardProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {  
      return new AreaCodesFragment_MembersInjector(
          supertypeInjector, keyboardProvider, fragmentTransitionManagerProvider);
  }
}
