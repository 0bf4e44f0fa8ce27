/*
 * Runs the gate pages a user reaches from the gate menu and the drawer: access logs, name and
 * address changes, icon choice and app settings. Openings are logged through the network API, and
 * each call's completion is detected by counting the API's own log messages in Robolectric's log
 * store, which also counts the retried fetches. whileBackendDown wraps the steps that must fail,
 * and startAgain rebuilds the grid from the splash screen so stored settings can be checked as a
 * fresh start would show them.
 */
package com.synorix.synorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.synorix.core.storage.LocalStorage;
import com.synorix.net.api.OPNetworkAPI;
import com.synorix.synorix.beall.activities.ActGate;
import com.synorix.synorix.ui.activities.ActAccessLogs;
import com.synorix.synorix.ui.activities.ActAppSettings;
import com.synorix.synorix.ui.activities.ActSplash;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** J10 access logs, J11 name and address, J12 icon, J15 app settings, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class GatePagesTest extends ProgramTestSupport {

    static final String DANA = "2015550170";

    /** Each log shows who opened and the phone's local time at its own date, summer time or not. */
    @Test
    public void accessLogsListTheOpeningsOfTheGateAtTheLocalTimeOfTheirDate() {
        TimeZone wZone = TimeZone.getDefault();
        // The phone's zone is forced so the expected local times below hold on any machine; the
        // finally block restores it so later tests see the old zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            ActGate wGates = signIn(DANA, "Dana");
            addGate(wGates, "OX1A0178", "Front 78");
            logOpening("OX1A0178");
            logOpening("OX1A0178");
            // The two openings are given fixed UTC stamps, one in winter and one in summer.
            stampLogs("OX1A0178", "2026-12-17T19:33:58.646Z", "2026-07-01T10:00:00.000Z");

            ListView wList = logsScreen(wGates, "Front 78");
            waitUntil("the openings listed", () -> wList.getAdapter().getCount() == 2);
            // The summer stamp is listed first: its 10:00:00 UTC shows as 12:00:00 at UTC+2, and
            // the winter stamp's 19:33:58 UTC shows as 20:33:58 at UTC+1, each date written
            // day-month-year.
            assertEquals("Dana | " + phoneOf(DANA) + " | 01-07-2026 | 12:00:00", listTexts(wList).get(0));
            assertEquals("Dana | " + phoneOf(DANA) + " | 17-12-2026 | 20:33:58", listTexts(wList).get(1));
        } finally {
            TimeZone.setDefault(wZone);
        }
    }

    @Test
    public void logsThatCannotBeFetchedAreAskedFiveTimesThenTheRetryButtonAsksAgain() {
        ActGate wGates = signIn(DANA, "Dana");
        addGate(wGates, "OX1A0171", "Front 71");
        logOpening("OX1A0171");
        // A one-slot array lets the lambda below hand the list back out, since it can only capture
        // effectively final locals.
        ListView[] wList = new ListView[1];
        whileBackendDown(() -> {
            wList[0] = logsScreen(wGates, "Front 71");
            waitUntil("the retry offer", () -> ((View) wList[0].getParent()).findViewById(R.id.rlNoDataLayout).getVisibility() == View.VISIBLE);
        });
        // Every failed fetch logs under the API's tag, so five such messages means the screen
        // asked five times before offering the retry.
        assertEquals(5, ShadowLog.getLogsForTag(OPNetworkAPI.Companion.getTAG()).stream()
                .filter(l -> l.msg.startsWith("get gate logs fail")).count());
        // While the retry offer shows, the list itself is hidden.
        assertEquals(View.GONE, wList[0].getVisibility());

        ((View) wList[0].getParent()).findViewById(R.id.bRetry).performClick();
        // The back end is up again outside whileBackendDown, so the retry fetches the one opening
        // and the list becomes visible.
        waitUntil("the opening listed", () -> wList[0].getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, wList[0].getVisibility());
    }

    @Test
    public void anAdminRenamesAGateAndChangesItsAddress() {
        ActGate wGates = signIn(DANA, "Dana");
        addGate(wGates, "OX1A0172", "Front 72");
        changeFromMenu(wGates, "Front 72", "Change name", "Back yard 72");
        assertEquals("Name was changed successfully.", dialogMessage());
        waitUntil("the new name on the grid", () -> gateTile(wGates, "Back yard 72") != null);

        changeFromMenu(wGates, "Back yard 72", "Change address", "2 Elm St");
        assertEquals("Address was changed successfully.", dialogMessage());
        // The address is checked on the tile's location text, since the tile is now found by its
        // new name.
        waitUntil("the new address on the grid", () -> "2 Elm St".equals(
                textOf(gateTile(wGates, "Back yard 72").findViewById(R.id.tvGateLocation))));
    }

    @Test
    public void anEmptyNameIsSentAndTheMenuThenShowsTheAddress() {
        ActGate wGates = signIn(DANA, "Dana");
        addGate(wGates, "OX1A0173", "Front 73");
        changeFromMenu(wGates, "Front 73", "Change name", "");
        assertEquals("Name was changed successfully.", dialogMessage());
        // An empty name is sent and accepted, and the tile is then found by its empty name.
        waitUntil("the gate without a name", () -> gateTile(wGates, "") != null);
        gateTile(wGates, "").findViewById(R.id.imgbtnGateSettings).performClick();
        // With no name, the gate menu's title shows the gate's address instead, here the address
        // the gate was added with.
        assertEquals("1 Main St", textOf(shownDialog().findViewById(R.id.txtDlgSelectTitle)));
    }

    @Test
    public void aChangeTheBackEndNeverGotIsReportedAsNotMade() {
        ActGate wGates = signIn(DANA, "Dana");
        addGate(wGates, "OX1A0174", "Front 74");
        // With the back end unreachable the change is reported as not made and the tile keeps its
        // old name.
        whileBackendDown(() -> changeFromMenu(wGates, "Front 74", "Change name", "Back yard 74"));
        assertEquals("Name was not changed.", dialogMessage());
        assertTrue(gateTile(wGates, "Front 74") != null);
    }

    @Test
    public void theChosenIconIsKeptOnThePhoneAndShownOnTheTile() {
        ActGate wGates = signIn(DANA, "Dana");
        addGate(wGates, "OX1A0175", "Front 75");
        chooseIcon(wGates, "Front 75", 2);
        // The icon choice is stored on the phone against the gate identifier.
        assertEquals("ic_icon_garage", LocalStorage.Companion.getInstance().getGateIcon("OX1A0175"));
        waitUntil("the icon on the tile", () -> tileIcon(wGates, "Front 75") == R.drawable.ic_icon_garage);

        chooseIcon(wGates, "Front 75", 0);
        // The first icon in the grid clears the stored choice, and the tile falls back to its
        // plain state drawable.
        assertEquals("", LocalStorage.Companion.getInstance().getGateIcon("OX1A0175"));
        waitUntil("the plain tile", () -> tileIcon(wGates, "Front 75") == R.drawable.btn_gate_states);
    }

    @Test
    public void appSettingsShowTheVersionAndSetWhenTheGridHasTwoColumns() {
        ActGate wGates = signIn(DANA, "Dana");
        addGate(wGates, "OX1A0176", "Front 76");
        addGate(wGates, "OX1A0177", "Back 76");
        ActAppSettings wSettings = appSettings(wGates);
        assertEquals("Version 1.0", textOf(wSettings.findViewById(R.id.tvAppVersion)));
        typeThreshold(wSettings, "1");
        // The threshold is compared with the gate count: with two gates, 1 gives two columns
        // because 2 is more than 1, while 2 below gives one column because 2 is not more than 2.
        assertEquals("Show the gates in two columns when there are more than 1 gates?", dialogMessage());
        confirmDialog();
        // The column count is checked on a freshly started grid, so it comes from the stored
        // setting rather than the open screen.
        assertEquals(2, ((GridView) startAgain().findViewById(R.id.gatesGrid)).getNumColumns());

        typeThreshold(appSettings(startAgain()), "2");
        confirmDialog();
        assertEquals(1, ((GridView) startAgain().findViewById(R.id.gatesGrid)).getNumColumns());
    }

    @Test
    public void theThresholdTakesTheLastDigitTypedAndKeepsTheStoredOneUntilConfirmed() {
        ActGate wGates = signIn(DANA, "Dana");
        ActAppSettings wSettings = appSettings(wGates);
        typeThreshold(wSettings, "3");
        confirmDialog();
        EditText wField = wSettings.findViewById(R.id.etNumberToSetTwoColumns);
        // A second digit typed after the first: only the last one is offered.
        wField.append("5");
        // Appending after the stored 3 leaves only the new digit, which is offered for
        // confirmation.
        assertEquals("5", wField.getText().toString());
        shownDialog().findViewById(R.id.btnDlgErrCancel).performClick();
        // Cancelling puts the stored value back in the field.
        assertEquals("3", wField.getText().toString());
        wField.append("x");
        // A letter is not accepted, and the stored threshold stays 3 throughout.
        assertEquals("3", wField.getText().toString());
        assertEquals(3, LocalStorage.Companion.getInstance().getTwoColumnsGatesCountThreshold());
    }

    //================================================================================

    /** J4's call for an opening, as ActGate makes it once the gate opened. */
    private static void logOpening(String aGateId) {
        // The count of successful inserts before the call is the baseline, so the wait ends on
        // this call's own success message and not an earlier one.
        int wBefore = logsSaved();
        OPNetworkAPI.Companion.getInstance().callGateInsertLog(aGateId,
                new com.synorix.synorix.base.net.requests.OPNetAPIReqInsertLog(true, 0, "Gate opened"));
        waitUntil("the opening logged", () -> logsSaved() > wBefore);
    }

    private static int logsSaved() {
        // Counts the API's success messages for inserted logs; logOpening uses the rise in this
        // count as its only sign that a call finished.
        return (int) ShadowLog.getLogsForTag(OPNetworkAPI.Companion.getTAG()).stream()
                .filter(l -> l.msg.equals("on gate insert log success")).count();
    }

    private static ListView logsScreen(ActGate aGates, String aGateName) {
        chooseFromGateMenu(aGates, aGateName, "Access logs");
        // The log list comes from the newly started ActAccessLogs and may still be empty when
        // returned.
        return follow(aGates, ActAccessLogs.class).findViewById(R.id.lvGatesList);
    }

    /** The gate menu's change entry, the new text typed into its dialog, OK, and the answer. */
    private static void changeFromMenu(ActGate aGates, String aGateName, String aEntry, String aText) {
        chooseFromGateMenu(aGates, aGateName, aEntry);
        // The edit dialog's views are reached through its window's decor view.
        View wDialog = shownDialog().getWindow().getDecorView();
        ((EditText) wDialog.findViewById(R.id.etChangedField)).setText(aText);
        wDialog.findViewById(R.id.btnDlgEditTextOk).performClick();
        // The result dialog is told apart from the edit dialog by its message text view.
        waitUntil("the result of the change", () -> shownDialog() != null && shownDialog().findViewById(R.id.tvMessageText) != null);
    }

    private static void chooseIcon(ActGate aGates, String aGateName, int aIndex) {
        chooseFromGateMenu(aGates, aGateName, "Change icon");
        GridView wIcons = shownDialog().findViewById(R.id.gvDlgSelectIcon);
        // The icon cell is built from the grid's adapter at the given index and its button
        // clicked, so the index picks the icon by position.
        wIcons.getAdapter().getView(aIndex, null, wIcons).findViewById(R.id.imgbtnGateIcon).performClick();
    }

    private static int tileIcon(ActGate aGates, String aGateName) {
        ImageButton wButton = gateTile(aGates, aGateName).findViewById(R.id.imgbtnGateStateChange);
        // Robolectric's shadow records which drawable resource the button's image was created
        // from, which is what the tests compare.
        return shadowOf(wButton.getDrawable()).getCreatedFromResId();
    }

    /** The drawer's App settings entry. */
    private static ActAppSettings appSettings(ActGate aGates) {
        aGates.findViewById(R.id.topBarMenuButton).performClick();
        tapListEntry(aGates.findViewById(R.id.navList), "App settings");
        // The entry's action runs once the drawer has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return follow(aGates, ActAppSettings.class);
    }

    private static void typeThreshold(ActAppSettings aSettings, String aDigit) {
        EditText wField = aSettings.findViewById(R.id.etNumberToSetTwoColumns);
        wField.performClick();
        wField.append(aDigit);
    }

    /** The program started again, signed in: the grid as the stored gates and settings give it. */
    private static ActGate startAgain() {
        // Starting from the splash screen with the stored sign-in leads on to a fresh grid; the
        // splash is then paused and stopped as leaving it would.
        ActivityController<ActSplash> wSplash = Robolectric.buildActivity(ActSplash.class).setup();
        ActGate wGates = follow(wSplash.get(), ActGate.class);
        wSplash.pause().stop();
        return wGates;
    }
}
