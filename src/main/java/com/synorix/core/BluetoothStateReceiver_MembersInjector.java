package com.synorix.core;

import android.content.BroadcastReceiver;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

/**
 * Member injector for BluetoothStateReceiver. It first runs the injector for the BroadcastReceiver
 * supertype, then sets the package-visible eventBus field from a provider.
 */
public final class BluetoothStateReceiver_MembersInjector
    implements MembersInjector<BluetoothStateReceiver> {
  private final MembersInjector<BroadcastReceiver> supertypeInjector;
  private final Provider<EventBus> eventBusProvider;

  public BluetoothStateReceiver_MembersInjector(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<EventBus> eventBusProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(BluetoothStateReceiver instance) {
    // A null instance is rejected explicitly, instead of failing later inside the supertype
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() afresh, and whether the same bus comes back every time depends on
    // how the provider is scoped.
    instance.eventBus = eventBusProvider.get();
  }

  public static MembersInjector<BluetoothStateReceiver> create(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<EventBus> eventBusProvider) {
    return new BluetoothStateReceiver_MembersInjector(supertypeInjector, eventBusProvider);
  }
}
