/*
 * Fills the @Inject fields of BluetoothAutoConnectService using the Dagger MembersInjector and
 * javax.inject Provider types. The constructor stores a supertype injector and seven providers.
 * injectMembers first runs the supertype injector, then assigns each field from its provider's
 * get(). create is a static factory that forwards its arguments in the same order.
 */
package com.synorix.bluetooth;

import android.app.NotificationManager;
import android.app.Service;
import android.view.WindowManager;

import com.synorix.model.ConfiguredGates;
import com.synorix.util.Preferences;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class BluetoothAutoConnectService_MembersInjector implements MembersInjector<BluetoothAutoConnectService> {
  private final MembersInjector<Service> supertypeInjector;

  private final Provider<GateController> gateControllerProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<ConfiguredGates> gatesProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<WindowManager> windowManagerProvider;

  private final Provider<BleScanner> bleScannerProvider;

  /**
   * Parameters come in the order bus, preferences, gateController, notificationManager,
   * windowManager, bleScanner, gates, which differs from the field order, so callers must follow
   * this signature. The asserts only check for null when assertions are enabled.
   */
  public BluetoothAutoConnectService_MembersInjector(
      MembersInjector<Service> supertypeInjector,
      Provider<EventBus> busProvider,
      Provider<Preferences> preferencesProvider,
      Provider<GateController> gateControllerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<WindowManager> windowManagerProvider,
      Provider<BleScanner> bleScannerProvider,
      Provider<ConfiguredGates> gatesProvider
     ) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert gateControllerProvider != null;
    this.gateControllerProvider = gateControllerProvider;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert windowManagerProvider != null;
    this.windowManagerProvider = windowManagerProvider;
    assert bleScannerProvider != null;
    this.bleScannerProvider = bleScannerProvider;
    assert gatesProvider != null;
    this.gatesProvider = gatesProvider;
  }

  /**
   * A null instance throws before any provider is used. Otherwise Service-level injection runs
   * first, and each field then gets the value of one get() call on its provider.
   */
  @Override
  public void injectMembers(BluetoothAutoConnectService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.bus = busProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.gateController = gateControllerProvider.get();
    instance.notificationManager = notificationManagerProvider.get();
    instance.windowManager = windowManagerProvider.get();
    instance.bleScanner = bleScannerProvider.get();
    instance.gates = gatesProvider.get();
  }

  /**
   * Static factory that passes every argument unchanged to the constructor.
   */
  public static MembersInjector<BluetoothAutoConnectService> create(
      MembersInjector<Service> supertypeInjector,
      Provider<EventBus> busProvider,
      Provider<Preferences> preferencesProvider,
      Provider<GateController> gateControllerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<WindowManager> windowManagerProvider,
      Provider<BleScanner> bleScannerProvider,
      Provider<ConfiguredGates> gatesProvider
     ) {  
      return new BluetoothAutoConnectService_MembersInjector(
      supertypeInjector,
      busProvider,
      preferencesProvider,
      gateControllerProvider,
      notificationManagerProvider,
      windowManagerProvider,
      bleScannerProvider,
      gatesProvider
      );
  }
}
