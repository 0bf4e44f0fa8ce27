/*
 * Injects GateLogHistoryFragment's two @Inject fields. The Fragment supertype's injector runs
 * first, then each field takes a fresh value from its own Provider. The component that
 * onCreateView calls through inject uses this class, and create builds it once from the three
 * injector and provider arguments.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.util.Network;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GateLogHistoryFragment_MembersInjector implements MembersInjector<GateLogHistoryFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;
  private final Provider<Network> networkProvider;

  /**
   * These asserts only run when the JVM has assertions on. Without them, a null provider shows up
   * only later, when injectMembers runs.
   */
  public GateLogHistoryFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<FragmentTransitionManager> fragmentTransitionManagerProvider, Provider<Network> networkProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
  }

  @Override
  public void injectMembers(GateLogHistoryFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector goes first. Then the transition manager and the network field each
    // get one get() call, in that order, on every injection.
    supertypeInjector.injectMembers(instance);    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();    instance.network = networkProvider.get();
  }

  /**
   * Static factory with the same three arguments as the constructor.
   */
  public static MembersInjector<GateLogHistoryFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<FragmentTransitionManager> fragmentTransitionManagerProvider, Provider<Network> networkProvider) {  
      return new GateLogHistoryFragment_MembersInjector(supertypeInjector, fragmentTransitionManagerProvider, networkProvider);
  }
}
