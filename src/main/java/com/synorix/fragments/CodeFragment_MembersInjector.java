/*
 * Fills CodeFragment's two @Inject fields. injectMembers first runs the injector for Fragment,
 * then takes a value from each Provider and writes network and fragmentTransitionManager. create
 * is a static factory that just calls the constructor. The asserts check the providers only when
 * assertions are enabled.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.util.Network;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CodeFragment_MembersInjector implements MembersInjector<CodeFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Network> networkProvider;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;

  public CodeFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<Network> networkProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
  }

  @Override
  public void injectMembers(CodeFragment instance) {  
    // A null instance fails at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fragment-level injection runs first, so this class's own fields are written last.
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider again, so whether instances are shared depends on how the
    // provider is scoped.
    instance.network = networkProvider.get();
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
  }

  public static MembersInjector<CodeFragment> create(MembersInjector<Fragment> supertypeInjector,
      Provider<Network> networkProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {  
      return new CodeFragment_MembersInjector(supertypeInjector, networkProvider, fragmentTransitionManagerProvider);
  }
}
