/*
 * Dagger members injector for PhoneFragment. It holds one provider per injected field plus the
 * Fragment supertype injector, and injectMembers fills the three @Inject fields of a given
 * instance. create is a static factory that builds the same object as the constructor.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.util.Network;
import com.synorix.util.SoftKeyboard;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhoneFragment_MembersInjector implements MembersInjector<PhoneFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;
  private final Provider<Network> networkProvider;
  private final Provider<SoftKeyboard> keyboardProvider;

  public PhoneFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<Network> networkProvider,
      Provider<SoftKeyboard> keyboardProvider) {  
    // Assertions run only when the JVM has them enabled; otherwise a null provider is stored and
    // fails only when injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert keyboardProvider != null;
    this.keyboardProvider = keyboardProvider;
  }

  @Override
  public void injectMembers(PhoneFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype is injected first, then this class's own fields.
    supertypeInjector.injectMembers(instance);
    // get is called on every injection, so whether each fragment shares an instance depends on the
    // provider's binding scope.
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
    instance.network = networkProvider.get();
    instance.keyboard = keyboardProvider.get();
  }

  public static MembersInjector<PhoneFragment> create(MembersInjector<Fragment> supertypeInjector,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<Network> networkProvider,
      Provider<SoftKeyboard> keyboardProvider) {  
      return new PhoneFragment_MembersInjector(supertypeInjector, fragmentTransitionManagerProvider, networkProvider, keyboardProvider);
  }
}
