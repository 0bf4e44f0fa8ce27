/*
 * Fills ContactsFragment's injected fields. The constructor keeps one provider per field plus an
 * injector for the Fragment supertype. injectMembers runs the supertype injector first, then asks
 * each provider for a value and writes it into gates, context, keyboard, network and
 * fragmentTransitionManager. create is a static shorthand for the constructor.
 */
package com.synorix.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.synorix.core.FragmentTransitionManager;
import com.synorix.model.ConfiguredGates;
import com.synorix.util.Network;
import com.synorix.util.SoftKeyboard;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsFragment_MembersInjector implements MembersInjector<ContactsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<ConfiguredGates> gatesProvider;
  private final Provider<Context> contextProvider;
  private final Provider<SoftKeyboard> keyboardProvider;
  private final Provider<Network> networkProvider;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;

  public ContactsFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<ConfiguredGates> gatesProvider, Provider<Context> contextProvider, Provider<SoftKeyboard> keyboardProvider, Provider<Network> networkProvider, Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {  
    // These asserts check for null only when the JVM runs with assertions enabled. Otherwise a
    // null provider shows up later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert gatesProvider != null;
    this.gatesProvider = gatesProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert keyboardProvider != null;
    this.keyboardProvider = keyboardProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
  }

  @Override
  public void injectMembers(ContactsFragment instance) {  
    // A null instance fails at once with an explicit message instead of failing on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first, so the fragment's own fields are set after them.
    supertypeInjector.injectMembers(instance);
    // Every call asks the providers again, so whether repeated injection reuses the same objects
    // depends on how each provider is scoped.
    instance.gates = gatesProvider.get();
    instance.context = contextProvider.get();
    instance.keyboard = keyboardProvider.get();
    instance.network = networkProvider.get();
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
  }

  public static MembersInjector<ContactsFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<ConfiguredGates> gatesProvider, Provider<Context> contextProvider, Provider<SoftKeyboard> keyboardProvider, Provider<Network> networkProvider, Provider<FragmentTransitionManager> fragmentTransitionManagerProvider) {  
      return new ContactsFragment_MembersInjector(supertypeInjector, gatesProvider, contextProvider, keyboardProvider, networkProvider, fragmentTransitionManagerProvider);
  }
}
