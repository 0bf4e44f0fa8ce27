/*
 * Dagger member injector for SynoRixWidgetProvider. It first runs the AppWidgetProvider injector,
 * then fills gates and gateController from their providers.
 */
package com.synorix.core;

import android.appwidget.AppWidgetProvider;

import com.synorix.bluetooth.GateController;
import com.synorix.model.ConfiguredGates;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SynoRixWidgetProvider_MembersInjector implements MembersInjector<SynoRixWidgetProvider> {
  private final MembersInjector<AppWidgetProvider> supertypeInjector;
  private final Provider<ConfiguredGates> gatesProvider;
  private final Provider<GateController> gateControllerProvider;

  public SynoRixWidgetProvider_MembersInjector(
      MembersInjector<AppWidgetProvider> supertypeInjector,
      Provider<ConfiguredGates> gatesProvider,
      Provider<GateController> gateControllerProvider) {
    // Java assertions only run when enabled, so a null provider may otherwise go unnoticed until
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert gatesProvider != null;
    this.gatesProvider = gatesProvider;
    assert gateControllerProvider != null;
    this.gateControllerProvider = gateControllerProvider;
  }

  @Override
  public void injectMembers(SynoRixWidgetProvider instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's fields.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() again, so whether instances are shared depends on the provider's
    // scope.
    instance.gates = gatesProvider.get();
    instance.gateController = gateControllerProvider.get();
  }

  /**
   * Static factory equal to the constructor.
   */
  public static MembersInjector<SynoRixWidgetProvider> create(
      MembersInjector<AppWidgetProvider> supertypeInjector,
      Provider<ConfiguredGates> gatesProvider,
      Provider<GateController> gateControllerProvider) {
    return new SynoRixWidgetProvider_MembersInjector(supertypeInjector, gatesProvider, gateControllerProvider);
  }
}
