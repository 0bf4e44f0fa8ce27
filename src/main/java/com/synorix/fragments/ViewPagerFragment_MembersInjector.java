/*
 * Fills a ViewPagerFragment's gates and bus fields from their providers, after the injector for
 * the Fragment supertype has run on the same instance. The constructor only stores the three
 * collaborators, and create is a static factory that forwards to it.
 */
package com.synorix.fragments;

import android.support.v4.app.Fragment;

import com.synorix.model.ConfiguredGates;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class ViewPagerFragment_MembersInjector implements MembersInjector<ViewPagerFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<ConfiguredGates> gatesProvider;
  private final Provider<EventBus> busProvider;

  public ViewPagerFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ConfiguredGates> gatesProvider,
      Provider<EventBus> busProvider) {  
    // These null checks apply only with assertions enabled; otherwise a null provider fails later,
    // when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert gatesProvider != null;
    this.gatesProvider = gatesProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(ViewPagerFragment instance) {  
    // A null target throws NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Both fields must be set before the fragment's onResume, which builds the adapter from gates
    // and registers with bus.
    instance.gates = gatesProvider.get();
    instance.bus = busProvider.get();
  }

  public static MembersInjector<ViewPagerFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ConfiguredGates> gatesProvider,
      Provider<EventBus> busProvider) {  
    return new ViewPagerFragment_MembersInjector(supertypeInjector, gatesProvider, busProvider);
  }
}
