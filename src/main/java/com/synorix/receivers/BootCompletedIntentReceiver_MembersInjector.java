/*
 * Fills the injectable fields of a BootCompletedIntentReceiver. create() pairs an injector for the
 * BroadcastReceiver superclass with a Preferences provider. injectMembers() first runs the
 * superclass injection and then sets the receiver's preferences field from that provider.
 */
package com.synorix.receivers;

import android.content.BroadcastReceiver;

import com.synorix.util.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootCompletedIntentReceiver_MembersInjector implements MembersInjector<BootCompletedIntentReceiver> {
  private final MembersInjector<BroadcastReceiver> supertypeInjector;
  private final Provider<Preferences> preferencesProvider;

  public BootCompletedIntentReceiver_MembersInjector(MembersInjector<BroadcastReceiver> supertypeInjector, Provider<Preferences> preferencesProvider) {  
    // These null checks run only when assertions are enabled, so otherwise a null argument is
    // stored and fails later inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(BootCompletedIntentReceiver instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so this class's own field is assigned last.
    supertypeInjector.injectMembers(instance);
    instance.preferences = preferencesProvider.get();
  }

  public static MembersInjector<BootCompletedIntentReceiver> create(MembersInjector<BroadcastReceiver> supertypeInjector, Provider<Preferences> preferencesProvider) {  
    return new BootCompletedIntentReceiver_MembersInjector(supertypeInjector, preferencesProvider);
  }
}
