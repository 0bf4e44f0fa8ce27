package com.synorix.synorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synorix.standin.gate.GateStandIn;
import com.synorix.synorix.beall.activities.ActAddGate;
import com.synorix.synorix.beall.activities.ActGate;
import com.synorix.synorix.ui.activities.ActGateAccess;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J5, add a gate, from ActGate as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class AddGateTest extends ProgramTestSupport {

    @Test
    public void aScannedGateIsTestedLocatedNamedAndAddedToTheGrid() {
        ActGate wGates = signIn("2015550501", "Noa Levi");
        // Three gates are in range, but the list must end with exactly the OX and OG ones, so the
        // OB-named gate is one the scan leaves out.
        GateStandIn wGate = gateNearby("OX50A1B2", -50, 1);
        gateNearby("OG50C3D4", -60, 1);
        gateNearby("OB50E5F6", -50, 1);
        // A user with no gates sees the empty-state button, which opens the add screen here
        // instead of the drawer.
        waitUntil("the empty state", () -> wGates.findViewById(R.id.bAddFirstGate).isShown());
        wGates.findViewById(R.id.bAddFirstGate).performClick();
        ActAddGate wAdd = follow(wGates, ActAddGate.class);
        ListView wList = wAdd.findViewById(R.id.lvGatesList);
        waitUntil("the two gates of the family", () -> listTexts(wList).size() == 2);
        assertTrue(listTexts(wList).containsAll(Arrays.asList("OX50A1B2", "OG50C3D4")));

        tapListEntry(wList, "OX50A1B2");
        testOpening(wAdd);
        waitUntil("the gate opened", () -> wGate.getOpenings() == 1);
        wAdd.findViewById(R.id.bYes).performClick();
        LocationManager wLocations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Confirming that the opening worked leads to a location request; this waits until a
        // listener is registered with the location manager.
        waitUntil("a location asked for", () -> !shadowOf(wLocations).getLocationUpdateListeners().isEmpty());
        Location wHere = new Location(LocationManager.GPS_PROVIDER);
        wHere.setLatitude(32.08);
        wHere.setLongitude(34.78);
        // The same fix is sent on both providers, so it arrives whichever provider the request was
        // made on.
        shadowOf(wLocations).simulateLocation(LocationManager.NETWORK_PROVIDER, wHere);
        shadowOf(wLocations).simulateLocation(LocationManager.GPS_PROVIDER, wHere);
        // A single update removes its listener once the fix arrives, so an empty listener list
        // means the location was taken.
        waitUntil("the location taken", () -> shadowOf(wLocations).getLocationUpdateListeners().isEmpty());
        ((EditText) wAdd.findViewById(R.id.etGateName)).setText("Front");
        ((EditText) wAdd.findViewById(R.id.actvAddress)).setText("1 Main St");
        wAdd.findViewById(R.id.topBarDoneButton).performClick();
        // Done opens a dialog that must be confirmed before the add goes on.
        confirmDialog();

        waitUntil("the offer to give access", () -> shownDialog() != null);
        assertEquals(wAdd.getString(R.string.error_message_configure_gate_access_now_validation), dialogMessage());
        confirmDialog();
        // Accepting the offer starts the access screen with the gate's identifier and the name
        // typed above, and it closes the add screen with the OK result.
        Intent wAccess = shadowOf(wAdd).getNextStartedActivity();
        assertEquals(ActGateAccess.class.getName(), wAccess.getComponent().getClassName());
        assertEquals("OX50A1B2", wAccess.getStringExtra("gateId"));
        assertEquals("Front", wAccess.getStringExtra("gateName"));
        assertTrue(wAdd.isFinishing());
        assertEquals(ActGate.START_ACTIVITY_ADD_GATE_FOR_RESULT_RESULT_OK, shadowOf(wAdd).getResultCode());
        // Robolectric does not hand a finished activity's result back to its caller, so the result
        // is given to ActGate by hand; the grid then shows the new tile by its name.
        shadowOf(wGates).receiveResult(wAdd.getIntent(), shadowOf(wAdd).getResultCode(), shadowOf(wAdd).getResultIntent());
        waitUntil("the new gate on the grid", () -> gateTile(wGates, "Front") != null);
    }

    // Rules and branches the job rests on.

    @Test
    public void aGateRegisteredAlreadyIsRefused() {
        ActGate wGates = signIn("2015550502", "Noa Levi");
        // The gate is already registered to this user before the scan finds it again.
        addGate(wGates, "OX50A1B3", "Front");
        gateNearby("OX50A1B3", -50, 1);
        // With a gate on the grid, the add screen is opened from the drawer entry.
        tapListEntry(wGates.findViewById(R.id.navList), "Add a gate");
        ActAddGate wAdd = follow(wGates, ActAddGate.class);
        ListView wList = wAdd.findViewById(R.id.lvGatesList);
        waitUntil("the gate listed", () -> listTexts(wList).contains("OX50A1B3"));
        tapListEntry(wList, "OX50A1B3");
        waitUntil("the refusal", () -> shownDialog() != null);
        assertEquals(wAdd.getString(R.string.error_message_gate_already_defined_problem), dialogMessage());
        // The refusal stops at the list: the test screen's gate button never appears.
        assertNull(wAdd.findViewById(R.id.imgbtnGateStateChange));
    }

    @Test
    public void theScanStopsAfterFifteenSecondsAndRefreshScansAgain() {
        ActGate wGates = signIn("2015550505", "Noa Levi");
        gateNearby("OX50A1B6", -50, 1);
        tapListEntry(wGates.findViewById(R.id.navList), "Add a gate");
        ActAddGate wAdd = follow(wGates, ActAddGate.class);
        ListView wList = wAdd.findViewById(R.id.lvGatesList);
        waitUntil("the gate listed", () -> listTexts(wList).size() == 1);
        // Fifteen seconds of main-looper time pass at once, which ends the scan and brings up the
        // refresh button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(wAdd.findViewById(R.id.topBarRefreshButton).isShown());
        // A gate that shows up after the scan has stopped stays unlisted until refresh starts a
        // new scan.
        gateNearby("OG50A1B7", -50, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listTexts(wList).size());
        wAdd.findViewById(R.id.topBarRefreshButton).performClick();
        waitUntil("both gates listed by the new scan", () -> listTexts(wList).size() == 2);
    }

    @Test
    public void refreshAfterComingBackFromTheTestScreenScansAgain() {
        ActGate wGates = signIn("2015550506", "Noa Levi");
        gateNearby("OX50A1B8", -50, 1);
        ActAddGate wAdd = atTheTestOpening(wGates, "OX50A1B8");
        waitUntil("the test screen", () -> wAdd.findViewById(R.id.imgbtnGateStateChange) != null);
        // Back leaves the test screen for the list, which shows the gate it had before.
        wAdd.onBackPressed();
        waitUntil("the gate listed again", () -> wAdd.findViewById(R.id.lvGatesList) != null
                && listTexts(wAdd.findViewById(R.id.lvGatesList)).size() == 1);
        assertTrue(wAdd.findViewById(R.id.topBarRefreshButton).isShown());
        // The second gate can only be found if refresh scans again instead of keeping the old
        // list.
        gateNearby("OG50A1B9", -50, 1);
        wAdd.findViewById(R.id.topBarRefreshButton).performClick();
        waitUntil("both gates listed by the new scan", () -> listTexts(wAdd.findViewById(R.id.lvGatesList)).size() == 2);
    }

    @Test
    public void theTestAndInformationScreensGoOnAfterTheScreenIsRotated() {
        ActGate wGates = signIn("2015550507", "Noa Levi");
        GateStandIn wGate = gateNearby("OX50A1C1", -50, 1);
        ActAddGate wAdd = atTheTestOpening(wGates, "OX50A1C1");
        waitUntil("the test screen", () -> wAdd.findViewById(R.id.imgbtnGateStateChange) != null);
        // recreate builds a new instance, as a rotation does, and every later step runs on that
        // instance.
        ActAddGate wTurned = controllerOf(wAdd).recreate().get();
        testOpening(wTurned);
        waitUntil("the gate opened", () -> wGate.getOpenings() == 1);
        wTurned.findViewById(R.id.bYes).performClick();
        waitUntil("the information screen", () -> wTurned.findViewById(R.id.etGateName) != null);

        // A second rotation comes at the information screen, and that instance must still be able
        // to finish the add.
        ActAddGate wTurnedAgain = controllerOf(wTurned).recreate().get();
        ((EditText) wTurnedAgain.findViewById(R.id.etGateName)).setText("Side");
        ((EditText) wTurnedAgain.findViewById(R.id.actvAddress)).setText("2 Main St");
        wTurnedAgain.findViewById(R.id.topBarDoneButton).performClick();
        confirmDialog();
        waitUntil("the offer to give access", () -> shownDialog() != null);
        // Resources are the same in every instance, so the first reference still serves to read
        // the string.
        assertEquals(wAdd.getString(R.string.error_message_configure_gate_access_now_validation), dialogMessage());
    }

    @Test
    public void aTestOpeningThatFailsGivesTheNextHintsThenTheSupportPage() {
        ActGate wGates = signIn("2015550503", "Noa Levi");
        // Listed, but too far for the test opening to reach it.
        GateStandIn wGate = gateNearby("OX50A1B4", -105, 1);
        ActAddGate wAdd = atTheTestOpening(wGates, "OX50A1B4");
        // Each failed try shows the next entry of this array; the loop checks entries 1 to 3, and
        // entry 0 is never checked.
        String[] wHints = wAdd.getResources().getStringArray(R.array.try_again_texts_array);
        // Three failures give hints 1, 2 and 3; the fourth failure, below, shows the support page
        // instead.
        for (int i = 1; i < 4; i++) {
            testOpening(wAdd);
            // The field is looked up again after each test screen shows, so the field read is the
            // current one.
            TextView wInstructions = wAdd.findViewById(R.id.tvInstructions);
            wAdd.findViewById(R.id.bDidntWork).performClick();
            String wHint = wHints[i];
            waitUntil("hint " + i, () -> wHint.contentEquals(wInstructions.getText()));
        }
        testOpening(wAdd);
        wAdd.findViewById(R.id.bDidntWork).performClick();
        assertEquals(wAdd.getString(R.string.error_message_support_page_message), dialogMessage());
        assertEquals(0, wGate.getOpenings());
    }

    @Test
    public void anAddTheBackEndCannotTakeIsToldAndTriedAgain() {
        ActGate wGates = signIn("2015550508", "Noa Levi");
        gateNearby("OX50A1C2", -50, 1);
        ActAddGate wAdd = atTheInformationScreen(wGates, "OX50A1C2");
        ((EditText) wAdd.findViewById(R.id.etGateName)).setText("Back");
        ((EditText) wAdd.findViewById(R.id.actvAddress)).setText("3 Main St");
        // Only the Done tap, its confirmation and the failure dialog happen while the back end is
        // down.
        whileBackendDown(() -> {
            wAdd.findViewById(R.id.topBarDoneButton).performClick();
            confirmDialog();
            waitUntil("the failure told", () -> shownDialog() != null && dialogMessage().startsWith("The gate could not be added"));
        });
        // With the back end answering again, confirming the failure dialog tries the add once more
        // and reaches the offer.
        confirmDialog();
        waitUntil("the offer to give access", () -> shownDialog() != null
                && wAdd.getString(R.string.error_message_configure_gate_access_now_validation).equals(dialogMessage()));
    }

    @Test
    public void anEmptyAddressIsAskedForBeforeTheGateIsAdded() {
        ActGate wGates = signIn("2015550504", "Noa Levi");
        gateNearby("OX50A1B5", -50, 1);
        ActAddGate wAdd = atTheInformationScreen(wGates, "OX50A1B5");
        ((EditText) wAdd.findViewById(R.id.etGateName)).setText("Front");
        // Done is tapped with only a name filled in and the address left empty.
        wAdd.findViewById(R.id.topBarDoneButton).performClick();
        assertEquals(wAdd.getString(R.string.error_message_please_fill_info_before_continue), dialogMessage());
        confirmDialog();
        // Confirming the prompt moves the focus to the address field, and the screen stays open.
        assertTrue(wAdd.findViewById(R.id.actvAddress).hasFocus());
        assertFalse(wAdd.isFinishing());
    }

    //================================================================================

    /** The add-gate screen opened from the drawer, with this gate chosen and found unregistered. */
    private static ActAddGate atTheTestOpening(ActGate aGates, String aName) {
        // The drawer entry is found by its text.
        tapListEntry(aGates.findViewById(R.id.navList), "Add a gate");
        ActAddGate wAdd = follow(aGates, ActAddGate.class);
        ListView wList = wAdd.findViewById(R.id.lvGatesList);
        // Scan results arrive after the screen opens, so the tap waits until the name is listed.
        waitUntil("the gate listed", () -> listTexts(wList).contains(aName));
        tapListEntry(wList, aName);
        return wAdd;
    }

    /** The add-gate screen past a test opening of this gate, at the information screen. */
    private static ActAddGate atTheInformationScreen(ActGate aGates, String aName) {
        ActAddGate wAdd = atTheTestOpening(aGates, aName);
        testOpening(wAdd);
        // Yes says the test opening worked, which leads to the information screen.
        wAdd.findViewById(R.id.bYes).performClick();
        waitUntil("the information screen", () -> wAdd.findViewById(R.id.etGateName) != null);
        return wAdd;
    }

    /** Taps the gate button of the test screen, once it shows. */
    private static void testOpening(ActAddGate aAdd) {
        // The test screen is built after the tap on the list, so its button may not exist yet.
        waitUntil("the test screen", () -> aAdd.findViewById(R.id.imgbtnGateStateChange) != null);
        aAdd.findViewById(R.id.imgbtnGateStateChange).performClick();
    }
}
