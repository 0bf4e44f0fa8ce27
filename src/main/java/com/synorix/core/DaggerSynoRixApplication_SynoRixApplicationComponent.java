/*
 * Builds the application's dependency graph from one module and uses it to fill the injectable
 * fields of activities, fragments, receivers, a service and a widget provider. A caller sets the
 * module on the Builder and calls build(), which runs initialize() once to wire every Provider and
 * MembersInjector. Most providers are wrapped in ScopedProvider, so the first get() creates the
 * object and every injector holding that provider then receives the same instance for the life of
 * this component. Each inject overload hands its argument to the MembersInjector prepared for that
 * type, which reads its providers only at injection time.
 */
package com.synorix.core;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.view.WindowManager;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.BluetoothAutoConnectService;
import com.synorix.bluetooth.BluetoothAutoConnectService_MembersInjector;
import com.synorix.bluetooth.GateController;
import com.synorix.bluetooth.GateController_Factory;
import com.synorix.fragments.AccessFragment;
import com.synorix.fragments.AccessFragment_MembersInjector;
import com.synorix.fragments.AdvanceSettingsFragment;
import com.synorix.fragments.AdvanceSettingsFragment_MembersInjector;
import com.synorix.fragments.AreaCodesFragment;
import com.synorix.fragments.AreaCodesFragment_MembersInjector;
import com.synorix.fragments.BasePassphraseFlowFragment;
import com.synorix.fragments.CodeFragment;
import com.synorix.fragments.CodeFragment_MembersInjector;
import com.synorix.fragments.ConfirmPassphraseFragment;
import com.synorix.fragments.ConfirmPassphraseFragment_MembersInjector;
import com.synorix.fragments.ContactsFragment;
import com.synorix.fragments.ContactsFragment_MembersInjector;
import com.synorix.fragments.DebugConsoleFragment;
import com.synorix.fragments.DebugConsoleFragment_MembersInjector;
import com.synorix.fragments.GateAddressFragment;
import com.synorix.fragments.GateAddressFragment_MembersInjector;
import com.synorix.fragments.GateFragment;
import com.synorix.fragments.GateFragment_MembersInjector;
import com.synorix.fragments.GateLogHistoryFragment;
import com.synorix.fragments.GateLogHistoryFragment_MembersInjector;
import com.synorix.fragments.GiveAccessFragment;
import com.synorix.fragments.GiveAccessFragment_MembersInjector;
import com.synorix.fragments.GlobalSettingsFragment;
import com.synorix.fragments.GlobalSettingsFragment_MembersInjector;
import com.synorix.fragments.InformationFragment;
import com.synorix.fragments.InformationFragment_MembersInjector;
import com.synorix.fragments.ManageFragment;
import com.synorix.fragments.ManageFragment_MembersInjector;
import com.synorix.fragments.PassphraseFragment;
import com.synorix.fragments.PassphraseFragment_MembersInjector;
import com.synorix.fragments.PhoneFragment;
import com.synorix.fragments.PhoneFragment_MembersInjector;
import com.synorix.fragments.ScanningGateFragment;
import com.synorix.fragments.ScanningGateFragment_MembersInjector;
import com.synorix.fragments.SettingsFragment;
import com.synorix.fragments.SettingsFragment_MembersInjector;
import com.synorix.fragments.TestGateFragment;
import com.synorix.fragments.TestGateFragment_MembersInjector;
import com.synorix.fragments.TutorialFragment;
import com.synorix.fragments.TutorialFragment_MembersInjector;
import com.synorix.fragments.TypePassphraseFragment;
import com.synorix.fragments.TypePassphraseFragment_MembersInjector;
import com.synorix.fragments.ViewPagerFragment;
import com.synorix.fragments.ViewPagerFragment_MembersInjector;
import com.synorix.fragments.WhoInChargeFragment;
import com.synorix.fragments.WhoInChargeFragment_MembersInjector;
import com.synorix.model.ConfiguredGates;
import com.synorix.model.ConfiguredGates_Factory;
import com.synorix.receivers.BootCompletedIntentReceiver;
import com.synorix.receivers.BootCompletedIntentReceiver_MembersInjector;
import com.synorix.util.LocationProvider;
import com.synorix.util.LocationProvider_Factory;
import com.synorix.util.Network;
import com.synorix.util.Network_Factory;
import com.synorix.util.Preferences;
import com.synorix.util.Preferences_Factory;
import com.synorix.util.SoftKeyboard;
import com.synorix.util.SoftKeyboard_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

/**
 * Every build() produces a separate instance with its own scoped objects, so code that needs
 * shared instances such as the EventBus or GateController must keep and reuse a single component.
 */
public final class DaggerSynoRixApplication_SynoRixApplicationComponent implements SynoRixApplication.SynoRixApplicationComponent {
  /**
   * Each Provider field is assigned exactly once in initialize() and never changed afterwards;
   * later fields capture the current value of earlier ones, which is why their assignment order
   * matters.
   */
  private Provider<Context> provideContextProvider;
  private Provider<EventBus> provideEventBusProvider;
  private Provider<BluetoothManager> provideBluetoothManagerProvider;
  private Provider<BluetoothAdapter> provideBluetoothAdapterProvider;
  private Provider<BleScanner> provideBleScannerProvider;
  private Provider<Preferences> preferencesProvider;
  private Provider<GateController> gateControllerProvider;
  private Provider<FragmentTransitionManager> fragmentTransitionManagerProvider;
  private Provider<ConfiguredGates> configuredGatesProvider;
  private Provider<LocationProvider> locationProvider;
  /**
   * A MembersInjector field writes into an existing object's fields by calling get() on the
   * providers it was given, so it builds nothing until inject() is called.
   */
  private MembersInjector<SynoRixActivity> synoRixActivityMembersInjector;
  private MembersInjector<AdvanceSettingsFragment> advanceSettingsFragmentMembersInjector;
  private Provider<Network> networkProvider;
  private MembersInjector<AccessFragment> accessFragmentMembersInjector;
  private Provider<SoftKeyboard> softKeyboardProvider;
  private MembersInjector<ContactsFragment> contactsFragmentMembersInjector;
  private MembersInjector<GateFragment> gateFragmentMembersInjector;
  private MembersInjector<ManageFragment> manageFragmentMembersInjector;
  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;
  private MembersInjector<TestGateFragment> testGateFragmentMembersInjector;
  private MembersInjector<TutorialFragment> tutorialFragmentMembersInjector;
  private MembersInjector<WhoInChargeFragment> whoInChargeFragmentMembersInjector;
  private MembersInjector<AreaCodesFragment> areaCodesFragmentMembersInjector;
  private MembersInjector<GateAddressFragment> gateAddressFragmentMembersInjector;
  private MembersInjector<ScanningGateFragment> scanningGateFragmentMembersInjector;
  private MembersInjector<ViewPagerFragment> viewPagerFragmentMembersInjector;
  private MembersInjector<GiveAccessFragment> giveAccessFragmentMembersInjector;
  private MembersInjector<InformationFragment> informationFragmentMembersInjector;
  private MembersInjector<PhoneFragment> phoneFragmentMembersInjector;
  private MembersInjector<CodeFragment> codeFragmentMembersInjector;
  private MembersInjector<SynoRixWidgetProvider> synoRixWidgetProviderMembersInjector;
  private MembersInjector<GateLogHistoryFragment> gateLogHistoryFragmentMembersInjector;
  private Provider<NotificationManager> provideNotificationManagerProvider;
  private Provider<WindowManager> provideWindowManagerProvider;
  private MembersInjector<BluetoothAutoConnectService> bluetoothAutoConnectServiceMembersInjector;
  private MembersInjector<BootCompletedIntentReceiver> bootCompletedIntentReceiverMembersInjector;
  private MembersInjector<GlobalSettingsFragment> globalSettingsFragmentMembersInjector;
  private MembersInjector<PassphraseFragment> passphraseFragmentMembersInjector;
  private MembersInjector<ConfirmPassphraseFragment> confirmPassphraseFragmentMembersInjector;
  private MembersInjector<TypePassphraseFragment> typePassphraseFragmentMembersInjector;
  private MembersInjector<BluetoothStateReceiver> bluetoothStateReceiverMembersInjector;
  private MembersInjector<DebugConsoleFragment> debugConsoleFragmentMembersInjector;

  /**
   * Only Builder.build() reaches this constructor, and build() has already rejected a missing
   * module; the assert runs only when assertions are enabled.
   */
  private DaggerSynoRixApplication_SynoRixApplicationComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  /**
   * Starting point for creating a component: the module must be set on the returned Builder before
   * build() is called.
   */
  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // ScopedProvider keeps the first result of the wrapped factory and returns it on later get()
    // calls, so the module's Context is fetched once and then shared by every consumer.
    this.provideContextProvider = ScopedProvider.create(SynoRixApplication$SynoRixApplicationModule_ProvideContextFactory.create(builder.synoRixApplicationModule));
    this.provideEventBusProvider = ScopedProvider.create(SynoRixApplication$SynoRixApplicationModule_ProvideEventBusFactory.create(builder.synoRixApplicationModule));
    this.provideBluetoothManagerProvider = ScopedProvider.create(SynoRixApplication$SynoRixApplicationModule_ProvideBluetoothManagerFactory.create(builder.synoRixApplicationModule));
    // The adapter factory receives the manager provider rather than a manager, so the
    // BluetoothManager is requested only when the adapter is first needed.
    this.provideBluetoothAdapterProvider = ScopedProvider.create(SynoRixApplication$SynoRixApplicationModule_ProvideBluetoothAdapterFactory.create(builder.synoRixApplicationModule, provideBluetoothManagerProvider));
    // One BleScanner is shared by GateController, the auto-connect service and anything else
    // injected with this provider, and it is built from the same adapter and EventBus instances as
    // the rest of the graph.
    this.provideBleScannerProvider = ScopedProvider.create(SynoRixApplication$SynoRixApplicationModule_ProvideBleScannerFactory.create(builder.synoRixApplicationModule, provideBluetoothAdapterProvider, provideEventBusProvider));
    this.preferencesProvider = ScopedProvider.create(Preferences_Factory.create(provideContextProvider));
    this.gateControllerProvider = ScopedProvider.create(GateController_Factory.create(provideContextProvider, provideEventBusProvider, provideBluetoothAdapterProvider, provideBleScannerProvider, preferencesProvider));
    // Its factory takes no arguments, and scoping it means every screen that injects a
    // FragmentTransitionManager gets the same instance from this component.
    this.fragmentTransitionManagerProvider = ScopedProvider.create(FragmentTransitionManager_Factory.create());
    // ConfiguredGates shares the scoped EventBus and Preferences, so every screen that injects it
    // sees the same gate list held by one object.
    this.configuredGatesProvider = ScopedProvider.create(ConfiguredGates_Factory.create(provideEventBusProvider, preferencesProvider));
    this.locationProvider = ScopedProvider.create(LocationProvider_Factory.create(provideContextProvider, provideEventBusProvider));
    // MembersInjectors.noOp() is passed as the injector for the superclass, so no superclass
    // fields are filled. The providers must follow the parameter order of the create method,
    // because providers of different types are matched by position there.
    this.synoRixActivityMembersInjector = SynoRixActivity_MembersInjector.create(MembersInjectors.noOp(), gateControllerProvider, preferencesProvider, fragmentTransitionManagerProvider, configuredGatesProvider, locationProvider, provideEventBusProvider);
    this.advanceSettingsFragmentMembersInjector = AdvanceSettingsFragment_MembersInjector.create(MembersInjectors.noOp(), configuredGatesProvider, fragmentTransitionManagerProvider);
    this.networkProvider = ScopedProvider.create(Network_Factory.create(provideContextProvider));
    this.accessFragmentMembersInjector = AccessFragment_MembersInjector.create(MembersInjectors.noOp(), networkProvider, fragmentTransitionManagerProvider);
    this.softKeyboardProvider = ScopedProvider.create(SoftKeyboard_Factory.create(provideContextProvider));
    this.contactsFragmentMembersInjector = ContactsFragment_MembersInjector.create(MembersInjectors.noOp(), configuredGatesProvider, provideContextProvider, softKeyboardProvider, networkProvider, fragmentTransitionManagerProvider);
    // The gate screen shares the same ConfiguredGates, GateController, EventBus and Preferences
    // instances as the activity, so state changed in one object is visible to the other.
    this.gateFragmentMembersInjector = GateFragment_MembersInjector.create(MembersInjectors.noOp(), configuredGatesProvider, gateControllerProvider, fragmentTransitionManagerProvider, provideEventBusProvider, preferencesProvider);
    this.manageFragmentMembersInjector = ManageFragment_MembersInjector.create(MembersInjectors.noOp(), configuredGatesProvider, fragmentTransitionManagerProvider, networkProvider);
    this.settingsFragmentMembersInjector = SettingsFragment_MembersInjector.create(MembersInjectors.noOp(), networkProvider, fragmentTransitionManagerProvider, softKeyboardProvider, preferencesProvider, configuredGatesProvider);
    this.testGateFragmentMembersInjector = TestGateFragment_MembersInjector.create(MembersInjectors.noOp(), gateControllerProvider, fragmentTransitionManagerProvider, configuredGatesProvider);
    this.tutorialFragmentMembersInjector = TutorialFragment_MembersInjector.create(MembersInjectors.noOp(), provideContextProvider, preferencesProvider, fragmentTransitionManagerProvider);
    this.whoInChargeFragmentMembersInjector = WhoInChargeFragment_MembersInjector.create(MembersInjectors.noOp(), configuredGatesProvider, softKeyboardProvider, fragmentTransitionManagerProvider, networkProvider);
    this.areaCodesFragmentMembersInjector = AreaCodesFragment_MembersInjector.create(MembersInjectors.noOp(), softKeyboardProvider, fragmentTransitionManagerProvider);
    this.gateAddressFragmentMembersInjector = GateAddressFragment_MembersInjector.create(MembersInjectors.noOp(), softKeyboardProvider, fragmentTransitionManagerProvider, provideEventBusProvider, configuredGatesProvider);
    this.scanningGateFragmentMembersInjector = ScanningGateFragment_MembersInjector.create(MembersInjectors.noOp(), gateControllerProvider, fragmentTransitionManagerProvider, networkProvider, provideEventBusProvider);
    this.viewPagerFragmentMembersInjector = ViewPagerFragment_MembersInjector.create(MembersInjectors.noOp(), configuredGatesProvider, provideEventBusProvider);
    this.giveAccessFragmentMembersInjector = GiveAccessFragment_MembersInjector.create(MembersInjectors.noOp(), fragmentTransitionManagerProvider);
    this.informationFragmentMembersInjector = InformationFragment_MembersInjector.create(MembersInjectors.noOp(), fragmentTransitionManagerProvider);
    this.phoneFragmentMembersInjector = PhoneFragment_MembersInjector.create(MembersInjectors.noOp(), fragmentTransitionManagerProvider, networkProvider, softKeyboardProvider);
    this.codeFragmentMembersInjector = CodeFragment_MembersInjector.create(MembersInjectors.noOp(), networkProvider, fragmentTransitionManagerProvider);
    // The widget provider receives the same scoped gate list and controller as the activity, so
    // actions taken from the widget go through the shared GateController.
    this.synoRixWidgetProviderMembersInjector = SynoRixWidgetProvider_MembersInjector.create(MembersInjectors.noOp(), configuredGatesProvider, gateControllerProvider);
    this.gateLogHistoryFragmentMembersInjector = GateLogHistoryFragment_MembersInjector.create(MembersInjectors.noOp(), fragmentTransitionManagerProvider, networkProvider);
    this.provideNotificationManagerProvider = ScopedProvider.create(SynoRixApplication$SynoRixApplicationModule_ProvideNotificationManagerFactory.create(builder.synoRixApplicationModule));
    this.provideWindowManagerProvider = ScopedProvider.create(SynoRixApplication$SynoRixApplicationModule_ProvideWindowManagerFactory.create(builder.synoRixApplicationModule));
    this.bluetoothAutoConnectServiceMembersInjector = BluetoothAutoConnectService_MembersInjector.create(MembersInjectors.noOp(), provideEventBusProvider, preferencesProvider, gateControllerProvider, provideNotificationManagerProvider, provideWindowManagerProvider, provideBleScannerProvider, configuredGatesProvider);
    // The boot receiver needs only Preferences, so it can be injected without creating the
    // Bluetooth or gate objects.
    this.bootCompletedIntentReceiverMembersInjector = BootCompletedIntentReceiver_MembersInjector.create(MembersInjectors.noOp(), preferencesProvider);
    this.globalSettingsFragmentMembersInjector = GlobalSettingsFragment_MembersInjector.create(MembersInjectors.noOp(), fragmentTransitionManagerProvider, preferencesProvider);
    this.passphraseFragmentMembersInjector = PassphraseFragment_MembersInjector.create(MembersInjectors.noOp(), fragmentTransitionManagerProvider);
    this.confirmPassphraseFragmentMembersInjector = ConfirmPassphraseFragment_MembersInjector.create(MembersInjectors.noOp(), preferencesProvider, fragmentTransitionManagerProvider);
    this.typePassphraseFragmentMembersInjector = TypePassphraseFragment_MembersInjector.create(MembersInjectors.noOp(), fragmentTransitionManagerProvider, preferencesProvider);
    // The Bluetooth state receiver gets only the EventBus, which it shares with the scanner, the
    // controller and the screens.
    this.bluetoothStateReceiverMembersInjector = BluetoothStateReceiver_MembersInjector.create(MembersInjectors.noOp(), provideEventBusProvider);
    // The debug console shares the scoped GateController and Preferences, so the controller it
    // receives is the same object the other screens use.
    this.debugConsoleFragmentMembersInjector = DebugConsoleFragment_MembersInjector.create(MembersInjectors.noOp(), fragmentTransitionManagerProvider, preferencesProvider, gateControllerProvider);
  }

  /**
   * Every inject overload has the same shape: it passes the target to the injector prepared for
   * that exact type, which sets that type's injectable fields from the shared providers.
   */
  @Override
  public void inject(SynoRixActivity synoRixActivity) {
    synoRixActivityMembersInjector.injectMembers(synoRixActivity);
  }

  @Override
  public void inject(AdvanceSettingsFragment advanceSettingsFragment) {
    advanceSettingsFragmentMembersInjector.injectMembers(advanceSettingsFragment);
  }

  @Override
  public void inject(AccessFragment accessFragment) {
    accessFragmentMembersInjector.injectMembers(accessFragment);
  }

  @Override
  public void inject(ContactsFragment contactsFragment) {
    contactsFragmentMembersInjector.injectMembers(contactsFragment);
  }

  @Override
  public void inject(GateFragment gateFragment) {
    gateFragmentMembersInjector.injectMembers(gateFragment);
  }

  @Override
  public void inject(ManageFragment manageFragment) {
    manageFragmentMembersInjector.injectMembers(manageFragment);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    settingsFragmentMembersInjector.injectMembers(settingsFragment);
  }

  @Override
  public void inject(TestGateFragment testGateFragment) {
    testGateFragmentMembersInjector.injectMembers(testGateFragment);
  }

  @Override
  public void inject(TutorialFragment tutorialFragment) {
    tutorialFragmentMembersInjector.injectMembers(tutorialFragment);
  }

  @Override
  public void inject(WhoInChargeFragment whoInChargeFragment) {
    whoInChargeFragmentMembersInjector.injectMembers(whoInChargeFragment);
  }

  @Override
  public void inject(AreaCodesFragment areaCodesFragment) {
    areaCodesFragmentMembersInjector.injectMembers(areaCodesFragment);
  }

  @Override
  public void inject(GateAddressFragment gateAddressFragment) {
    gateAddressFragmentMembersInjector.injectMembers(gateAddressFragment);
  }

  @Override
  public void inject(ScanningGateFragment scanningGateFragment) {
    scanningGateFragmentMembersInjector.injectMembers(scanningGateFragment);
  }

  @Override
  public void inject(ViewPagerFragment viewPagerFragment) {
    viewPagerFragmentMembersInjector.injectMembers(viewPagerFragment);
  }

  @Override
  public void inject(GiveAccessFragment giveAccessFragment) {
    giveAccessFragmentMembersInjector.injectMembers(giveAccessFragment);
  }

  @Override
  public void inject(InformationFragment informationFragment) {
    informationFragmentMembersInjector.injectMembers(informationFragment);
  }

  @Override
  public void inject(PhoneFragment phoneFragment) {
    phoneFragmentMembersInjector.injectMembers(phoneFragment);
  }

  @Override
  public void inject(CodeFragment codeFragment) {
    codeFragmentMembersInjector.injectMembers(codeFragment);
  }

  /**
   * Injection into the widget provider follows the same pattern as the fragments: it fills fields
   * on an object that already exists.
   */
  @Override
  public void inject(SynoRixWidgetProvider synoRixWidgetProvider) {
    synoRixWidgetProviderMembersInjector.injectMembers(synoRixWidgetProvider);
  }

  @Override
  public void inject(GateLogHistoryFragment gateLogHistoryFragment) {
    gateLogHistoryFragmentMembersInjector.injectMembers(gateLogHistoryFragment);
  }

  /**
   * The service object has already been constructed when it is passed here; this call only fills
   * its fields.
   */
  @Override
  public void inject(BluetoothAutoConnectService bluetoothAutoConnectService) {
    bluetoothAutoConnectServiceMembersInjector.injectMembers(bluetoothAutoConnectService);
  }

  @Override
  public void inject(BootCompletedIntentReceiver bootCompletedIntentReceiver) {
    bootCompletedIntentReceiverMembersInjector.injectMembers(bootCompletedIntentReceiver);
  }

  /**
   * A no-op injector is used for the application type, so calling this method leaves every field
   * of the application unchanged.
   */
  @Override
  public void inject(SynoRixApplication synoRixApplication) {
    // The explicit type argument lets the no-op injector accept a SynoRixApplication without a
    // separate field.
    MembersInjectors.<SynoRixApplication>noOp().injectMembers(synoRixApplication);
  }

  @Override
  public void inject(GlobalSettingsFragment fragment) {
    globalSettingsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PassphraseFragment passphraseFragment) {
    passphraseFragmentMembersInjector.injectMembers(passphraseFragment);
  }

  @Override
  public void inject(ConfirmPassphraseFragment fragment) {
    confirmPassphraseFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(TypePassphraseFragment typePassphraseFragment) {
    typePassphraseFragmentMembersInjector.injectMembers(typePassphraseFragment);
  }

  /**
   * The base passphrase flow type also uses a no-op injector, so injecting it directly sets
   * nothing; the other passphrase fragments have their own injectors above.
   */
  @Override
  public void inject(BasePassphraseFlowFragment basePassphraseFlowFragment) {
    MembersInjectors.<BasePassphraseFlowFragment>noOp().injectMembers(basePassphraseFlowFragment);
  }

  @Override
  public void inject(BluetoothStateReceiver bluetoothStateReceiver) {
    bluetoothStateReceiverMembersInjector.injectMembers(bluetoothStateReceiver);
  }

  @Override
  public void inject(DebugConsoleFragment debugConsoleFragment) {
    debugConsoleFragmentMembersInjector.injectMembers(debugConsoleFragment);
  }

  /**
   * Holds the single module that every module-backed factory in initialize() reads.
   */
  public final static class Builder {
    private SynoRixApplication.SynoRixApplicationModule synoRixApplicationModule;
    
    private Builder() {  
    }
    
    /**
     * Each call produces a new, independent component, so two builds of the same Builder do not
     * share any scoped instances.
     */
    public SynoRixApplication.SynoRixApplicationComponent build() {  
      // Calling build() without setting a module throws IllegalStateException instead of creating
      // factories that hold a null module.
      if (synoRixApplicationModule == null) { throw new IllegalStateException("synoRixApplicationModule must be set"); }
      return new DaggerSynoRixApplication_SynoRixApplicationComponent(this);
    }
    
    /**
     * Calling this again replaces the stored module; the last value set before build() is the one
     * used.
     */
    public Builder synoRixApplicationModule(SynoRixApplication.SynoRixApplicationModule synoRixApplicationModule) {  
      // Null is rejected at once with NullPointerException, so a missing module shows up at this
      // call rather than later in build().
      if (synoRixApplicationModule == null) { throw new NullPointerException("synoRixApplicationModule"); }
      this.synoRixApplicationModule = synoRixApplicationModule;
      // Returning this allows the setter and build() to be chained.
      return this;
    }
  }
}
