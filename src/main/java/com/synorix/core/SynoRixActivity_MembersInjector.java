/*
 * Fills SynoRixActivity's @Inject fields from one Provider per field. injectMembers first runs the
 * injector for the AppCompatActivity supertype, then calls get on each provider and assigns the
 * result to the matching field. Whether get returns a shared instance or a new one depends on how
 * each provider is scoped. create is a static factory that passes its arguments straight to the
 * constructor.
 */
package com.synorix.core;

import android.support.v7.app.AppCompatActivity;

import com.synorix.bluetooth.GateController;
import com.synorix.model.ConfiguredGates;
import com.synorix.util.LocationProvider;
import com.synorix.util.Preferences;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

/**
 * Stores the providers given at construction and reads them each time injectMembers runs.
 */
public final class SynoRixActivity_MembersInjector implements MembersInjector<SynoRixActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<GateController> rawGateControllerProvider;
  private final Provider<Preferences> preferencesProvider;
  private final Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;
  private final Provider<ConfiguredGates> gatesProvider;
  private final Provider<LocationProvider> locationProvider;
  private final Provider<EventBus> eventBusProvider;

  public SynoRixActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<GateController> rawGateControllerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<ConfiguredGates> gatesProvider,
      Provider<LocationProvider> locationProvider,
      Provider<EventBus> eventBusProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rawGateControllerProvider != null;
    this.rawGateControllerProvider = rawGateControllerProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert fragmentTransitionManagerProvider != null;
    this.fragmentTransitionManagerProvider = fragmentTransitionManagerProvider;
    assert gatesProvider != null;
    this.gatesProvider = gatesProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(SynoRixActivity instance) {
    // A null target is rejected with an explicit NullPointerException before any provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // The assignment order matches the field order; each provider is called once for each activity
    // injected.
    instance.rawGateController = rawGateControllerProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.fragmentTransitionManager = fragmentTransitionManagerProvider.get();
    instance.gates = gatesProvider.get();
    instance.locationProvider = locationProvider.get();
    instance.eventBus = eventBusProvider.get();
  }

  /**
   * Builds an injector that holds the given providers. SynoRixActivity.onCreate reaches it through
   * the component's inject call.
   */
  public static MembersInjector<SynoRixActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<GateController> rawGateControllerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<FragmentTransitionManager> fragmentTransitionManagerProvider,
      Provider<ConfiguredGates> gatesProvider,
      Provider<LocationProvider> locationProvider,
      Provider<EventBus> eventBusProvider) {
    return new SynoRixActivity_MembersInjector(
        supertypeInjector,
        rawGateControllerProvider,
        preferencesProvider,
        fragmentTransitionManagerProvider,
        gatesProvider,
        locationProvider,
        eventBusProvider);
  }
}
