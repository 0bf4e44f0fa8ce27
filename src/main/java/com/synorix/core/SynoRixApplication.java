/*
 * Holds the app's one dependency graph: a @Singleton Dagger component over a module that binds the
 * application context, the default EventBus, the Bluetooth manager and adapter, a
 * BleScanner_Legacy scanner, and the notification and window managers. Callers get the graph from
 * getComponent and pass themselves to the inject overload for their type, which fills their
 * @Inject fields. Every binding is @Singleton, so each is made once per component, and the
 * component sits in a static.
 */
package com.synorix.core;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.BleScanner_Legacy;
import com.synorix.bluetooth.BluetoothAutoConnectService;
import com.synorix.fragments.AccessFragment;
import com.synorix.fragments.AdvanceSettingsFragment;
import com.synorix.fragments.AreaCodesFragment;
import com.synorix.fragments.BasePassphraseFlowFragment;
import com.synorix.fragments.CodeFragment;
import com.synorix.fragments.ConfirmPassphraseFragment;
import com.synorix.fragments.ContactsFragment;
import com.synorix.fragments.DebugConsoleFragment;
import com.synorix.fragments.GateAddressFragment;
import com.synorix.fragments.GateFragment;
import com.synorix.fragments.GateLogHistoryFragment;
import com.synorix.fragments.GiveAccessFragment;
import com.synorix.fragments.GlobalSettingsFragment;
import com.synorix.fragments.InformationFragment;
import com.synorix.fragments.ManageFragment;
import com.synorix.fragments.PassphraseFragment;
import com.synorix.fragments.PhoneFragment;
import com.synorix.fragments.ScanningGateFragment;
import com.synorix.fragments.SettingsFragment;
import com.synorix.fragments.TestGateFragment;
import com.synorix.fragments.TutorialFragment;
import com.synorix.fragments.TypePassphraseFragment;
import com.synorix.fragments.ViewPagerFragment;
import com.synorix.fragments.WhoInChargeFragment;
import com.synorix.receivers.BootCompletedIntentReceiver;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

/**
 * Application of the older app. It is not the manifest's Application, so the object graph is kept
 * in a static and built on the first getComponent() call from whatever Context comes in; the
 * module always holds the application context.
 */
public class SynoRixApplication extends Application {

    /**
     * This field is read and written only inside the synchronized getComponent(Context), so
     * threads racing on first use still build a single graph.
     */
    private static SynoRixApplicationComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        // This goes through the static accessor, so an existing graph is reused and only this
        // instance's fields are filled.
        getComponent(this).inject(this);
    }

    /**
     * Builds the component once; later calls return the same graph whatever context they pass.
     */
    public static synchronized SynoRixApplicationComponent getComponent(Context context) {
        // The context is used only here, on the first build. Taking getApplicationContext() keeps
        // a passed activity from being held for as long as the static graph lives.
        if (component == null) {
            component = DaggerSynoRixApplication_SynoRixApplicationComponent.builder()
                    .synoRixApplicationModule(new SynoRixApplicationModule(context.getApplicationContext()))
                    .build();
        }
        return component;
    }

    /**
     * Fragments reach the graph through their activity, so call this once attached.
     */
    public static SynoRixApplicationComponent getComponent(Fragment fragment) {
        // A null activity, before attach or after detach, fails only when no graph exists yet,
        // since the context is read solely on the first build.
        return getComponent(fragment.getActivity());
    }

    @Singleton
    @Component(modules = SynoRixApplicationModule.class)
    public interface SynoRixApplicationComponent {
        /**
         * Each overload fills the fields of the exact type it names and of that type's supertypes.
         * A subclass passed through a parent's overload gets none of its own fields.
         */
        void inject(SynoRixActivity synoRixActivity);

        void inject(AdvanceSettingsFragment advanceSettingsFragment);

        void inject(AccessFragment accessFragment);

        void inject(ContactsFragment contactsFragment);

        void inject(GateFragment gateFragment);

        void inject(ManageFragment manageFragment);

        void inject(SettingsFragment settingsFragment);

        void inject(TestGateFragment testGateFragment);

        void inject(TutorialFragment tutorialFragment);

        void inject(WhoInChargeFragment whoInChargeFragment);

        void inject(AreaCodesFragment areaCodesFragment);

        void inject(GateAddressFragment gateAddressFragment);

        void inject(ScanningGateFragment scanningGateFragment);

        void inject(ViewPagerFragment viewPagerFragment);

        void inject(GiveAccessFragment giveAccessFragment);

        void inject(InformationFragment informationFragment);

        void inject(PhoneFragment phoneFragment);

        void inject(CodeFragment codeFragment);

        void inject(SynoRixWidgetProvider synoRixWidgetProvider);

        void inject(GateLogHistoryFragment gateLogHistoryFragment);

        void inject(BluetoothAutoConnectService bluetoothAutoConnectService);

        void inject(BootCompletedIntentReceiver bootCompletedIntentReceiver);

        void inject(SynoRixApplication synoRixApplication);

        void inject(GlobalSettingsFragment fragment);

        void inject(PassphraseFragment passphraseFragment);

        void inject(ConfirmPassphraseFragment fragment);

        void inject(TypePassphraseFragment typePassphraseFragment);

        void inject(BasePassphraseFlowFragment basePassphraseFlowFragment);

        void inject(BluetoothStateReceiver bluetoothStateReceiver);

        void inject(DebugConsoleFragment debugConsoleFragment);
    }

    /**
     * System services and the shared bus, each read from the application context.
     */
    @Module
    public static class SynoRixApplicationModule {
        private final Context context;

        public SynoRixApplicationModule(Context context) {
            this.context = context;
        }

        @Provides
        @Singleton
        Context provideContext() {
            return context;
        }

        @Provides
        @Singleton
        EventBus provideEventBus() {
            // This is the library's process-wide default bus, so injected users and direct
            // EventBus.getDefault() callers share one bus.
            return EventBus.getDefault();
        }

        @Provides
        @Singleton
        BluetoothManager provideBluetoothManager() {
            return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        }

        @Provides
        @Singleton
        BluetoothAdapter provideBluetoothAdapter(BluetoothManager bluetoothManager) {
            // getAdapter() returns null on a device without Bluetooth. Its factory refuses null,
            // so injecting anything that needs the adapter or the scanner then throws.
            return bluetoothManager.getAdapter();
        }

        @Provides
        @Singleton
        BleScanner provideBleScanner(BluetoothAdapter adapter, EventBus bus) {
            // The adapter and bus arrive from their own singleton bindings. Callers ask for the
            // BleScanner type and get this legacy implementation, built once with the module's
            // context.
            return new BleScanner_Legacy(context, adapter, bus);
        }

        @Provides
        @Singleton
        NotificationManager provideNotificationManager() {
            return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        @Provides
        @Singleton
        WindowManager provideWindowManager() {
            return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
    }
}
