package com.synorix.synorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import com.synorix.standin.gate.GateStandIn;
import com.synorix.synorix.beall.activities.ActGate;
import com.synorix.synorix.ui.activities.ActAdvancedSettings;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13: an admin reads a gate's configuration over BLE, changes it, and Done writes it to the gate. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest extends ProgramTestSupport {

    static final String DANA = "2015550180";

    @Test
    public void anAdminReadsTheGateSettingsAndDoneWritesThemToTheGate() {
        ActGate wGates = signIn(DANA, "Dana");
        GateStandIn wGate = gateNearby("OX2B0180", -50, 5);
        ActAdvancedSettings wSettings = advancedSettings(wGates, "OX2B0180", "Gate 80");
        EditText wSeconds = seconds(wSettings);
        assertEquals("5", wSeconds.getText().toString());
        wSeconds.setText("8");
        done(wSettings);
        assertEquals(8, wGate.getConfig());
    }

    @Test
    public void doneStillWritesAfterTheScreenIsRotated() {
        ActGate wGates = signIn(DANA, "Dana");
        GateStandIn wGate = gateNearby("OX2B0188", -50, 5);
        // Recreating the activity through its controller stands in for a rotation, so the seconds
        // field is awaited on the new instance before it is typed into.
        ActAdvancedSettings wSettings = controllerOf(advancedSettings(wGates, "OX2B0188", "Gate 88")).recreate().get();
        waitUntil("the gate's settings", () -> seconds(wSettings).isEnabled());
        seconds(wSettings).setText("8");
        done(wSettings);
        assertEquals(8, wGate.getConfig());
    }

    @Test
    public void toggleModeIsWrittenAs255AndReadBackLocksTheSeconds() {
        ActGate wGates = signIn(DANA, "Dana");
        GateStandIn wGate = gateNearby("OX2B0181", -50, 5);
        ActAdvancedSettings wSettings = advancedSettings(wGates, "OX2B0181", "Gate 81");
        ((SwitchCompat) wSettings.findViewById(R.id.switchAdvSetToggleMode)).setChecked(true);
        // Switching toggle mode on disables the seconds field straight away, before anything is
        // written.
        assertFalse(seconds(wSettings).isEnabled());
        done(wSettings);
        // In toggle mode the configuration written is 255 rather than a number of seconds.
        assertEquals(255, wGate.getConfig());

        wSettings = advancedSettings(wGates, "OX2B0181", "Gate 81");
        assertTrue(((SwitchCompat) wSettings.findViewById(R.id.switchAdvSetToggleMode)).isChecked());
        assertFalse(seconds(wSettings).isEnabled());
    }

    @Test
    public void anEmptySecondsFieldIsWrittenAsOneSecond() {
        ActGate wGates = signIn(DANA, "Dana");
        GateStandIn wGate = gateNearby("OX2B0182", -50, 5);
        ActAdvancedSettings wSettings = advancedSettings(wGates, "OX2B0182", "Gate 82");
        seconds(wSettings).setText("8");
        // Clearing the field after a real edit makes sure the screen sees a change, and Done then
        // writes 1 for the empty field.
        seconds(wSettings).setText("");
        done(wSettings);
        assertEquals(1, wGate.getConfig());
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirstAndWritesNothing() {
        ActGate wGates = signIn(DANA, "Dana");
        GateStandIn wGate = gateNearby("OX2B0183", -50, 5);
        ActAdvancedSettings wSettings = advancedSettings(wGates, "OX2B0183", "Gate 83");
        seconds(wSettings).setText("8");
        // Back with an edit pending does not close the screen at once but shows the
        // unsaved-changes warning.
        wSettings.findViewById(R.id.topBarBackButton).performClick();
        assertFalse(wSettings.isFinishing());
        assertEquals(wSettings.getString(R.string.error_message_scheduler_exit_validation), dialogMessage());
        confirmDialog();
        assertTrue(wSettings.isFinishing());
        assertEquals(5, wGate.getConfig());
    }

    @Test
    public void aGateOutOfReachIsReportedAsNotFound() {
        ActGate wGates = signIn(DANA, "Dana");
        addGate(wGates, "OX2B0184", "Gate 84");
        openFromMenu(wGates, "Gate 84");
        ActAdvancedSettings wSettings = follow(wGates, ActAdvancedSettings.class);
        waitUntil("the read given up", () -> shownDialog() != null);
        assertEquals(wSettings.getString(R.string.error_gate_could_not_be_found), dialogMessage());
        assertFalse(seconds(wSettings).isEnabled());
    }

    @Test
    public void theGateKindDecidesTheAdvancedSettingsAndPaymentEntriesOfTheAdminMenu() {
        ActGate wGates = signIn(DANA, "Dana");
        List<String> wBase = Arrays.asList(wGates.getResources().getStringArray(R.array.gate_menu_admin_texts_array));
        // Going by the identifiers used here, one starting "OX" adds two entries after the base
        // admin list, Advanced settings then Payment; one starting "OG" adds Advanced settings
        // only; one starting "OM" gets the base list unchanged.
        assertEquals(wBase.size() + 2, adminMenu(wGates, "OX2B0185", "Gate 85").size());
        assertEquals("Advanced settings", adminMenu(wGates, "OX2B0185", "Gate 85").get(wBase.size()));
        assertEquals("Payment", adminMenu(wGates, "OX2B0185", "Gate 85").get(wBase.size() + 1));
        List<String> wOg = adminMenu(wGates, "OG2B0186", "Gate 86");
        assertEquals(wBase.size() + 1, wOg.size());
        assertEquals("Advanced settings", wOg.get(wBase.size()));
        assertEquals(wBase, adminMenu(wGates, "OM2B0187", "Gate 87"));
    }

    //================================================================================

    /** Adds the gate when it is not on the grid yet, opens its advanced settings and waits for the read. */
    private static ActAdvancedSettings advancedSettings(ActGate aGates, String aIdentifier, String aName) {
        // The gate is added only when no tile has that name yet, so calling this twice for one
        // gate, as the toggle-mode test does, reopens it rather than adding it again.
        if (gateTile(aGates, aName) == null) {
            addGate(aGates, aIdentifier, aName);
        }
        openFromMenu(aGates, aName);
        ActAdvancedSettings wSettings = follow(aGates, ActAdvancedSettings.class);
        // The toggle-mode switch is taken as enabled only once the gate's settings have been read,
        // so callers edit the fields only after the read has filled them.
        waitUntil("the gate's settings", () -> ((SwitchCompat) wSettings.findViewById(R.id.switchAdvSetToggleMode)).isEnabled());
        return wSettings;
    }

    /** The menu's entry, then Yes to the warning. */
    private static void openFromMenu(ActGate aGates, String aName) {
        chooseFromGateMenu(aGates, aName, "Advanced settings");
        confirmDialog();
    }

    private static EditText seconds(ActAdvancedSettings aSettings) {
        return aSettings.findViewById(R.id.etAdvSetNumberOfSecondsToOpen);
    }

    private static void done(ActAdvancedSettings aSettings) {
        aSettings.findViewById(R.id.topBarDoneButton).performClick();
        waitUntil("the screen closed once saved", aSettings::isFinishing);
    }

    private static List<String> adminMenu(ActGate aGates, String aIdentifier, String aName) {
        if (gateTile(aGates, aName) == null) {
            addGate(aGates, aIdentifier, aName);
        }
        gateTile(aGates, aName).findViewById(R.id.imgbtnGateSettings).performClick();
        List<String> wEntries = listTexts(menuOfLatestDialog());
        // The menu dialog is dismissed so the next call finds no dialog left open from this one.
        shownDialog().dismiss();
        return wEntries;
    }
}
