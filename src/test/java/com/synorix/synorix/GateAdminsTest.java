/*
 * Checks that a user given access but not made admin sees no Manage access entry, finds the gate's
 * single admin under Gate admins and can start a call to them. The admin adds the gate and grants
 * access through the API; stored app data is then cleared so the second sign-in starts as the
 * other user.
 */
package com.synorix.synorix;

import static com.synorix.synorix.GateAccessTest.BOB;
import static com.synorix.synorix.GateAccessTest.DANA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.synorix.synorix.beall.activities.ActGate;
import com.synorix.synorix.ui.activities.ActGateAdmins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9: a regular user sees the gate's admins and dials one. */
@RunWith(RobolectricTestRunner.class)
public class GateAdminsTest extends ProgramTestSupport {

    @Test
    public void aRegularUserSeesTheAdminsAndDialsOne() {
        ActGate wDana = signIn(DANA, "Dana");
        addGate(wDana, "OX00A020", "Main gate");
        GateAccessTest.giveAccess("OX00A020", phoneOf(BOB));

        clearAppData();
        ActGate wBob = signIn(BOB, "Bob Stone");
        // The granted gate reaches the new user's grid from the back end, so its tile is awaited.
        waitUntil("Bob's gate", () -> gateTile(wBob, "Main gate") != null);
        gateTile(wBob, "Main gate").findViewById(R.id.imgbtnGateSettings).performClick();
        assertFalse(listTexts(menuOfLatestDialog()).contains("Manage access"));
        tapListEntry(menuOfLatestDialog(), "Gate admins");

        ActGateAdmins wAdmins = follow(wBob, ActGateAdmins.class);
        ListView wList = wAdmins.findViewById(R.id.lvContacts);
        waitUntil("the admins", () -> !listTexts(wList).isEmpty());
        assertEquals(1, listTexts(wList).size());
        tapListEntry(wList, "Dana");

        Intent wDial = shadowOf(wAdmins).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, wDial.getAction());
        // Tapping the admin starts a dial request carrying the admin's number as a tel: address,
        // not a direct call.
        assertEquals("tel:" + phoneOf(DANA), wDial.getDataString());
    }
}
