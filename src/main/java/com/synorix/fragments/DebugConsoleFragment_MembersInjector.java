/*
 * Fills the three injected fields of DebugConsoleFragment from providers, after first running the
 * injector for the Fragment supertype. create wraps the constructor. Each injectMembers call takes
 * one value from each provider and assigns it directly to the package-visible fields.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.util.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugConsoleFragment_MembersInjector implements MembersInjector<DebugConsoleFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;
  private final Provider<Preferences> preferencesProvider;
  private final Provider<GateController> gateControllerProvider;

  public DebugConsoleFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<GateController> gateControllerProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later at get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert gateControllerProvider != null;
    this.gateControllerProvider = gateControllerProvider;
  }

  @Override
  public void injectMembers(DebugConsoleFragment instance) {
    // The explicit check gives a clear message rather than failing at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first, so these fields are set after anything the base
    // injector fills.
    supertypeInjector.injectMembers(instance);
    // Whether get() returns a shared or a fresh instance depends on the provider passed in.
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.gateController = gateControllerProvider.get();
  }

  public static MembersInjector<DebugConsoleFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<GateController> gateControllerProvider) {
    return new DebugConsoleFragment_MembersInjector(
        supertypeInjector,
        fragmentTransitionManagerProvider,
        preferencesProvider,
        gateControllerProvider);
  }
}
