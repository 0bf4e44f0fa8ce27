package com.synorix.synorix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synorix.core.database.OPLocalData;
import com.synorix.core.storage.LocalStorage;
import com.synorix.net.api.OPNetworkAPI;
import com.synorix.standin.backend.GateBackendStandIn;
import com.synorix.standin.backend.GateBackendTestAccess;
import com.synorix.standin.contacts.ContactsStandIn;
import com.synorix.standin.gate.GateStandIn;
import com.synorix.synorix.base.models.OPGate;
import com.synorix.synorix.base.net.requests.OPReqGateAdd;
import com.synorix.synorix.beall.activities.ActGate;
import com.synorix.synorix.ui.activities.ActLogin;
import com.synorix.synorix.ui.activities.ActLoginCode;
import com.synorix.synorix.ui.activities.ActSplash;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the program the way it starts on a phone: the manifest's Application, then activities started
 * by the code, with the back-end stand-in listening where url_server points.
 */
public abstract class ProgramTestSupport {

    private static GateBackendStandIn sBackend;

    @Before
    public void startBackend() throws Exception {
        if (sBackend == null) {
            sBackend = new GateBackendStandIn();
            sBackend.start();
        }
        sBackend.reset();
        ShadowLog.clear();
        // The user allows what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.READ_CONTACTS);
    }

    @After
    public void idleAfter() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each test is a new install, but the program's process-wide singletons (LocalStorage,
     * OPLocalData) outlive Robolectric's application from test to test: they start empty here, as
     * in a new process.
     */
    @Before
    public void freshInstall() throws Exception {
        forgetProgramData();
    }

    /** Empties what LocalStorage and OPLocalData keep, whichever application they were made in. */
    private static void forgetProgramData() {
        try {
            Field wPrefs = LocalStorage.class.getDeclaredField("mSharedPreferences");
            wPrefs.setAccessible(true);
            ((SharedPreferences) wPrefs.get(LocalStorage.Companion.getInstance())).edit().clear().commit();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        OPLocalData.Companion.getInstance().getCoreDatabase().clearAllTables();
    }

    /** The screens follow() opened; EventBus outlives a test, so they stop hearing it when it ends. */
    private static final List<ActivityController<?>> sScreens = new ArrayList<>();

    @After
    public void stopScreens() {
        leaveScreens();
        // The process ends: the application stops hearing EventBus too.
        RuntimeEnvironment.getApplication().onTerminate();
    }

    /** Stops the screens follow() opened. */
    private static void leaveScreens() {
        for (ActivityController<?> wScreen : sScreens) {
            try {
                wScreen.pause().stop();
            } catch (RuntimeException e) {
                // already left by the test itself
            }
        }
        sScreens.clear();
    }

    /** Runs the main looper until the condition holds; the network answers on other threads. */
    public static void waitUntil(String aWhat, BooleanSupplier aCondition) {
        long wEnd = System.currentTimeMillis() + 60000;
        while (!aCondition.getAsBoolean()) {
            assertTrue("timed out waiting for " + aWhat, System.currentTimeMillis() < wEnd);
            // The main looper's clock moves with the real one, so delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity aFrom, Class<T> aExpected) {
        Intent[] wIntent = new Intent[1];
        waitUntil("an activity started from " + aFrom.getClass().getSimpleName(),
                () -> (wIntent[0] = shadowOf(aFrom).getNextStartedActivity()) != null);
        assertTrue("started " + wIntent[0].getComponent(), wIntent[0].getComponent().getClassName().equals(aExpected.getName()));
        ActivityController<T> wController = Robolectric.buildActivity(aExpected, wIntent[0]);
        sScreens.add(wController);
        return wController.setup().get();
    }

    /** The controller follow() drives the screen with, to rotate it or send it to the background. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controllerOf(T aScreen) {
        for (ActivityController<?> wScreen : sScreens) {
            if (wScreen.get() == aScreen) {
                return (ActivityController<T>) wScreen;
            }
        }
        throw new AssertionError("not opened by follow()");
    }

    /** The code the sign-in stand-in sent by SMS to this number, as it logged it. */
    public static String smsCodeFor(String aPhone) {
        String[] wCode = new String[1];
        waitUntil("the SMS code for " + aPhone, () -> {
            for (ShadowLog.LogItem wItem : ShadowLog.getLogsForTag("FirebaseAuthStandIn")) {
                if (wItem.msg.startsWith("SMS code for " + aPhone + ": ")) {
                    wCode[0] = wItem.msg.substring(wItem.msg.lastIndexOf(' ') + 1);
                }
            }
            return wCode[0] != null;
        });
        return wCode[0];
    }

    /**
     * J2 as a user runs it: the splash, the phone number and name, the SMS code, then the gates
     * screen. The number is typed without the country code the picker adds.
     */
    public static ActGate signIn(String aLocalNumber, String aName) {
        ActivityController<ActSplash> wSplash = Robolectric.buildActivity(ActSplash.class).setup();
        ActLogin wLogin = follow(wSplash.get(), ActLogin.class);
        // The login screen covers the splash, so Android stops it: it no longer hears the login.
        wSplash.pause().stop();
        ((EditText) wLogin.findViewById(R.id.editLoginPhoneNumber)).setText(aLocalNumber);
        ((EditText) wLogin.findViewById(R.id.editLoginName)).setText(aName);
        wLogin.findViewById(R.id.btnLoginNext).performClick();
        ActLoginCode wCodeScreen = follow(wLogin, ActLoginCode.class);
        ((EditText) wCodeScreen.findViewById(R.id.edtCodItmValue)).setText(smsCodeFor(phoneOf(aLocalNumber)));
        ActGate wGates = follow(wCodeScreen, ActGate.class);
        // Once the code screen has taken the login answer, Android has stopped the sign-in screens
        // ActGate covers; the gates screen they started again meanwhile is the one shown.
        waitUntil("the login answer", () -> !LocalStorage.Companion.getInstance().getToken().isEmpty());
        for (ActivityController<?> wCovered : sScreens.subList(sScreens.size() - 3, sScreens.size() - 1)) {
            wCovered.pause().stop();
        }
        shadowOf(wGates).clearNextStartedActivities();
        return wGates;
    }

    /** The number as the login screen builds it with the picker's default country. */
    public static String phoneOf(String aLocalNumber) {
        return "+1" + (aLocalNumber.startsWith("0") ? aLocalNumber.substring(1) : aLocalNumber);
    }

    /**
     * What clearing the app's data in the phone's settings does to its preferences (the sign-in
     * among them): the next start goes to the login, so another user can sign in on this phone.
     */
    public static void clearAppData() {
        Context wContext = RuntimeEnvironment.getApplication();
        File[] wFiles = new File(wContext.getDataDir(), "shared_prefs").listFiles();
        for (File wFile : wFiles == null ? new File[0] : wFiles) {
            String wName = wFile.getName().replaceAll("\\.xml$", "");
            wContext.getSharedPreferences(wName, Context.MODE_PRIVATE).edit().clear().commit();
        }
        forgetProgramData();
        // Clearing the data stops the app: its screens end and start nothing more.
        leaveScreens();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * The phone's contacts app holds these (name, number, name, number...), on a phone with a US
     * SIM (the login picker's default country).
     */
    public static void phoneContacts(String... aNamesAndNumbers) {
        Context wContext = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) wContext.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        ContactsStandIn.register();
        for (int i = 0; i < aNamesAndNumbers.length; i += 2) {
            Uri wRaw = wContext.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
            long wRawId = Long.parseLong(wRaw.getLastPathSegment());
            ContentValues wName = new ContentValues();
            wName.put(ContactsContract.Data.RAW_CONTACT_ID, wRawId);
            wName.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            wName.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, aNamesAndNumbers[i]);
            wContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, wName);
            ContentValues wPhone = new ContentValues();
            wPhone.put(ContactsContract.Data.RAW_CONTACT_ID, wRawId);
            wPhone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            wPhone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, aNamesAndNumbers[i + 1]);
            wContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, wPhone);
        }
    }

    /**
     * A gate for the signed-in user through the add-gate job's call; ActGate fetches again when
     * the back end tells it its gates changed, and this waits for the gate's tile.
     */
    public static void addGate(ActGate aGates, String aIdentifier, String aName) {
        OPNetworkAPI.Companion.getInstance().addGate(new OPReqGateAdd(aIdentifier, "1 Main St", 40.7, -74.0, aName, "", "", ""));
        waitUntil("the tile of " + aName, () -> gateTile(aGates, aName) != null);
    }

    /**
     * A gate added as addGate adds it, then paid for: a new gate is due at once, so the tests that
     * open one pay for it in the back end's state first, and wait for the tile's new due date.
     */
    public static void addPaidGate(ActGate aGates, String aIdentifier, String aName) {
        addGate(aGates, aIdentifier, aName);
        GateBackendTestAccess.payFor(sBackend, aIdentifier);
        waitUntil("the tile of " + aName + " paid", () -> {
            View wTile = gateTile(aGates, aName);
            return wTile != null && new DateTime(((OPGate) wTile.findViewById(R.id.lorelItemGateMain).getTag(R.id.idGate)).getDueDate()).isAfterNow();
        });
    }

    /**
     * A gate in reach of the phone, seen at that strength (dBm) and holding that configuration,
     * advertising once the program has switched Bluetooth on.
     */
    public static GateStandIn gateNearby(String aIdentifier, int aRssi, int aConfig) {
        waitUntil("Bluetooth on", () -> BluetoothAdapter.getDefaultAdapter().isEnabled());
        GateStandIn wGate = new GateStandIn(aIdentifier, aRssi, aConfig);
        wGate.advertise();
        return wGate;
    }

    /** The schedules of the gate's users removed on the back end, as another admin does. */
    public static void removeSchedules(String aGateIdentifier) {
        GateBackendTestAccess.removeSchedules(sBackend, aGateIdentifier);
    }

    /** The gate's logs on the back end, oldest first, stamped with these times. */
    public static void stampLogs(String aGateIdentifier, String... aStamps) {
        GateBackendTestAccess.stampLogs(sBackend, aGateIdentifier, aStamps);
    }

    /** The tile of the named gate on ActGate's grid, or null. */
    public static View gateTile(ActGate aGates, String aName) {
        GridView wGrid = aGates.findViewById(R.id.gatesGrid);
        ListAdapter wAdapter = wGrid.getAdapter();
        for (int i = 0; wAdapter != null && i < wAdapter.getCount(); i++) {
            View wTile = wGrid.getChildAt(i - wGrid.getFirstVisiblePosition());
            wTile = wTile != null ? wTile : wAdapter.getView(i, null, wGrid);
            if (aName.contentEquals(((TextView) wTile.findViewById(R.id.tvGateName)).getText())) {
                return wTile;
            }
        }
        return null;
    }

    /** Opens the gate's menu from its tile and taps the entry with that text. */
    public static void chooseFromGateMenu(ActGate aGates, String aGateName, String aEntry) {
        gateTile(aGates, aGateName).findViewById(R.id.imgbtnGateSettings).performClick();
        tapListEntry(menuOfLatestDialog(), aEntry);
    }

    /** The dialog shown last, while it shows; else null. */
    public static Dialog shownDialog() {
        Dialog wDialog = ShadowDialog.getLatestDialog();
        return wDialog != null && wDialog.isShowing() ? wDialog : null;
    }

    /** The entries' list of the menu dialog shown last (dlg_menu_options). */
    public static ListView menuOfLatestDialog() {
        assertTrue("a menu is shown", shownDialog() != null);
        return shownDialog().findViewById(R.id.lstDlgSelectBuilding);
    }

    /** The message of the CustomDialog shown last. */
    public static String dialogMessage() {
        assertTrue("a dialog is shown", shownDialog() != null);
        return ((TextView) shownDialog().findViewById(R.id.tvMessageText)).getText().toString();
    }

    /** Taps the positive button of the CustomDialog shown last. */
    public static void confirmDialog() {
        assertTrue("a dialog is shown", shownDialog() != null);
        shownDialog().findViewById(R.id.btnDlgErrOk).performClick();
    }

    /** The texts of a list's rows, as its adapter shows them. */
    public static List<String> listTexts(ListView aList) {
        List<String> wTexts = new ArrayList<>();
        for (int i = 0; aList.getAdapter() != null && i < aList.getAdapter().getCount(); i++) {
            wTexts.add(textOf(aList.getAdapter().getView(i, null, aList)));
        }
        return wTexts;
    }

    /**
     * Taps the row of a list that shows aText: the row's own click listener when it has one, the
     * list's item click otherwise, as a finger would.
     */
    public static void tapListEntry(ListView aList, String aText) {
        for (int i = 0; i < aList.getAdapter().getCount(); i++) {
            View wRow = aList.getAdapter().getView(i, null, aList);
            if (textOf(wRow).contains(aText)) {
                if (wRow.hasOnClickListeners()) {
                    wRow.performClick();
                } else {
                    aList.performItemClick(wRow, i, aList.getAdapter().getItemId(i));
                }
                return;
            }
        }
        throw new AssertionError("no row shows " + aText + " in " + listTexts(aList));
    }

    /** Keeps every event posted on the program's EventBus while registered. */
    public static class PostedEvents {
        public final List<Object> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(Object aEvent) {
            events.add(aEvent);
        }
    }

    /** Runs the action and waits for the first event of that type it makes the program post. */
    public static <T> T awaitPosted(Class<T> aType, Runnable aAction) {
        PostedEvents wPosted = new PostedEvents();
        EventBus.getDefault().register(wPosted);
        try {
            aAction.run();
            waitUntil("a posted " + aType.getSimpleName(), () -> wPosted.events.stream().anyMatch(aType::isInstance));
            return aType.cast(wPosted.events.stream().filter(aType::isInstance).findFirst().get());
        } finally {
            EventBus.getDefault().unregister(wPosted);
        }
    }

    /** The visible texts of a view and its children, joined by " | ". */
    public static String textOf(View aView) {
        if (aView.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (aView instanceof TextView) {
            return ((TextView) aView).getText().toString();
        }
        StringBuilder wText = new StringBuilder();
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                String wChild = textOf(((ViewGroup) aView).getChildAt(i));
                if (!wChild.isEmpty()) {
                    wText.append(wText.length() > 0 ? " | " : "").append(wChild);
                }
            }
        }
        return wText.toString();
    }

    /** Runs the action while the back end can't be reached, as with no network; its state stays. */
    public static void whileBackendDown(Runnable aAction) {
        sBackend.stop();
        try {
            aAction.run();
        } finally {
            try {
                sBackend.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
