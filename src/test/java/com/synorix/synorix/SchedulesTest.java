/*
 * Tests the weekly schedules an admin sets for the gate user Bob, by driving the gate-access
 * screen under Robolectric and checking both the screen and the back end. manageBob opens Bob's
 * "Manage access" screen and returns its view, which row and rows then read. bobsSchedules asks
 * the back end directly, through the same network call the screen uses, so each test can check
 * what was really saved or deleted. Each test starts by putting Bob in the phone contacts and
 * opening the access screen of a new gate with its own identifier.
 */
package com.synorix.synorix;

import static com.synorix.synorix.GateAccessTest.BOB;
import static com.synorix.synorix.GateAccessTest.accessScreenOfNewGate;
import static com.synorix.synorix.GateAccessTest.listOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synorix.net.api.OPNetworkAPI;
import com.synorix.synorix.base.events.EventOPSchedulerDeleted;
import com.synorix.synorix.base.events.EventOPSchedulersReceived;
import com.synorix.synorix.base.net.responses.OPNetAPIRespScheduler;
import com.synorix.synorix.ui.activities.ActGateAccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8: a user's weekly schedules. */
@RunWith(RobolectricTestRunner.class)
public class SchedulesTest extends ProgramTestSupport {

    /** From the access screen: Bob's menu, "Manage access", until his schedules are read. */
    static View manageBob(ActGateAccess aAccess) {
        tapListEntry(listOf(aAccess, "fragmentGateAccess"), "Bob Stone");
        tapListEntry(menuOfLatestDialog(), "Manage access");
        // The fragment is looked up by its tag only after this wait, so the view returned belongs
        // to the screen now shown.
        waitUntil("Bob's schedules", () -> aAccess.findViewById(R.id.topBarDoneButton).getVisibility() == View.VISIBLE);
        return aAccess.getSupportFragmentManager().findFragmentByTag("fragmentManageUserAccess").getView();
    }

    /** The schedule row at that position, once it is laid out on the screen. */
    static View row(View aManage, int aPosition) {
        RecyclerView wList = aManage.findViewById(R.id.rlSchedulers);
        // A RecyclerView gives no view holder for a position until that row has been bound and
        // laid out, so the lookup is retried until it is non-null and then repeated for the
        // result.
        waitUntil("schedule row " + aPosition, () -> wList.findViewHolderForAdapterPosition(aPosition) != null);
        return wList.findViewHolderForAdapterPosition(aPosition).itemView;
    }

    /**
     * Counts the adapter's items, not the rows laid out, and gives 0 while the list has no adapter
     * yet.
     */
    static int rows(View aManage) {
        RecyclerView.Adapter wAdapter = ((RecyclerView) aManage.findViewById(R.id.rlSchedulers)).getAdapter();
        return wAdapter == null ? 0 : wAdapter.getItemCount();
    }

    /** Bob's schedules on the back end, read with the call the manage screen makes. */
    static List<OPNetAPIRespScheduler> bobsSchedules(String aGateId) {
        // awaitPosted makes the call and returns the event posted with its answer, so the result
        // is read only once the reply has come.
        EventOPSchedulersReceived wReceived = awaitPosted(EventOPSchedulersReceived.class,
                () -> OPNetworkAPI.Companion.getInstance().getGateSchedulersForUser(aGateId, "1" + BOB));
        List<OPNetAPIRespScheduler> wSchedules = new ArrayList<>();
        // Schedules from every group are joined into one list, so the tests can check them without
        // knowing how the back end groups them.
        wReceived.getSchedulers().getListOfSchedulerGroups().forEach(g -> wSchedules.addAll(g.getListOfScheduler()));
        return wSchedules;
    }

    /**
     * True once the users' list of the access screen can be found again, which is how the tests
     * see that the manage screen was left.
     */
    static boolean listShown(ActGateAccess aAccess) {
        return listOf(aAccess, "fragmentGateAccess") != null;
    }

    @Test
    public void adminAddsSavesAndDeletesAUsersSchedule() {
        phoneContacts("Bob Stone", "(212) 555-0142");
        ActGateAccess wAccess = accessScreenOfNewGate("OX00A010", "Garage", phoneOf(BOB));
        View wManage = manageBob(wAccess);
        // With no schedules yet, the empty-state view is shown instead of the list.
        assertEquals(View.VISIBLE, wManage.findViewById(R.id.rlNoSchedulers).getVisibility());

        wAccess.findViewById(R.id.topBarSecondPlusButton).performClick();
        // The row is looked up again for each tap, so each click goes to the view the list
        // currently shows.
        row(wManage, 0).findViewById(R.id.cbMonday).performClick();
        row(wManage, 0).findViewById(R.id.cbWednesday).performClick();
        wAccess.findViewById(R.id.topBarDoneButton).performClick();
        waitUntil("the users' list again", () -> listShown(wAccess));

        List<OPNetAPIRespScheduler> wSaved = bobsSchedules("OX00A010");
        assertEquals(1, wSaved.size());
        // Ticking Monday and Wednesday is saved as days 1 and 3.
        assertEquals(Arrays.asList(1, 3), wSaved.get(0).getDays());
        // The times were never touched, so 480 and 1020 are the values a new row is saved with.
        assertEquals(Integer.valueOf(480), wSaved.get(0).getFrom());
        assertEquals(Integer.valueOf(1020), wSaved.get(0).getTo());

        // Opening the screen again reloads the schedules from the back end, so the checked Monday
        // box shows the saved state rather than what was left on screen.
        View wAgain = manageBob(wAccess);
        assertEquals(1, rows(wAgain));
        assertTrue(((android.widget.CheckBox) row(wAgain, 0).findViewById(R.id.cbMonday)).isChecked());
        row(wAgain, 0).findViewById(R.id.ibDelete).performClick();
        // The contact number (212) 555-0142 appears in the message as +12125550142.
        assertEquals("Remove the access of Bob Stone (+12125550142) to this gate?", dialogMessage());
        confirmDialog();
        // The row goes away only after the back end answers, so the test waits for it.
        waitUntil("the row deleted", () -> rows(wAgain) == 0);
        assertEquals(View.VISIBLE, wAgain.findViewById(R.id.rlNoSchedulers).getVisibility());
        assertTrue(bobsSchedules("OX00A010").isEmpty());
    }

    @Test
    public void aDeleteTheBackEndRefusesKeepsTheRow() {
        phoneContacts("Bob Stone", "(212) 555-0142");
        ActGateAccess wAccess = accessScreenOfNewGate("OX00A014", "Garage", phoneOf(BOB));
        View wManage = manageBob(wAccess);
        wAccess.findViewById(R.id.topBarSecondPlusButton).performClick();
        row(wManage, 0).findViewById(R.id.cbMonday).performClick();
        wAccess.findViewById(R.id.topBarDoneButton).performClick();
        waitUntil("the users' list again", () -> listShown(wAccess));
        View wAgain = manageBob(wAccess);
        // The schedules are removed on the back end after the screen has loaded them, so the row
        // still shown names a schedule the back end no longer has.
        removeSchedules("OX00A014");

        // The tap and the confirmation run inside awaitPosted, so the delete's answer is caught
        // rather than missed.
        EventOPSchedulerDeleted wAnswer = awaitPosted(EventOPSchedulerDeleted.class, () -> {
            row(wAgain, 0).findViewById(R.id.ibDelete).performClick();
            confirmDialog();
        });
        assertFalse(wAnswer.isDeleted());
        // After a refused delete, the row stays on the screen.
        assertEquals(1, rows(wAgain));
    }

    @Test
    public void schedulesThatCannotBeReadStopTheSpinnersAndSaySo() {
        phoneContacts("Bob Stone", "(212) 555-0142");
        ActGateAccess wAccess = accessScreenOfNewGate("OX00A013", "Garage", phoneOf(BOB));
        // These are the steps of manageBob without its final wait, because here a failure dialog
        // is expected instead of the loaded screen.
        whileBackendDown(() -> {
            tapListEntry(listOf(wAccess, "fragmentGateAccess"), "Bob Stone");
            tapListEntry(menuOfLatestDialog(), "Manage access");
            waitUntil("the failure told", () -> shownDialog() != null && dialogMessage().contains("127.0.0.1"));
        });
        View wManage = wAccess.getSupportFragmentManager().findFragmentByTag("fragmentManageUserAccess").getView();
        // Both spinners must be stopped after the failure: the screen's own one is gone, and the
        // one in the top bar is invisible.
        assertEquals(View.GONE, wManage.findViewById(R.id.pbLoadingProgress).getVisibility());
        assertEquals(View.INVISIBLE, wAccess.findViewById(R.id.pbAddressSearchDevice).getVisibility());
    }

    @Test
    public void aRowNotYetSavedIsDeletedOnThePhoneOnly() {
        phoneContacts("Bob Stone", "(212) 555-0142");
        ActGateAccess wAccess = accessScreenOfNewGate("OX00A011", "Garage", phoneOf(BOB));
        View wManage = manageBob(wAccess);
        // The button in the empty-state view adds a row that exists only on the phone.
        wManage.findViewById(R.id.bAddFirstScheduler).performClick();
        assertEquals(1, rows(wManage));

        row(wManage, 0).findViewById(R.id.ibDelete).performClick();
        confirmDialog();
        // No wait is needed here, unlike for a saved row, because the count drops as soon as the
        // delete is confirmed.
        assertEquals(0, rows(wManage));
        assertEquals(View.VISIBLE, wManage.findViewById(R.id.rlNoSchedulers).getVisibility());
        // After the last row goes, the plus button stays, so another row can still be added.
        assertEquals(View.VISIBLE, wAccess.findViewById(R.id.topBarSecondPlusButton).getVisibility());
    }

    @Test
    public void leavingWithUnsavedRowsAsksFirst() {
        phoneContacts("Bob Stone", "(212) 555-0142");
        ActGateAccess wAccess = accessScreenOfNewGate("OX00A012", "Garage", phoneOf(BOB));
        manageBob(wAccess);
        wAccess.findViewById(R.id.topBarSecondPlusButton).performClick();

        // Going back while a row is unsaved brings up a confirmation dialog before the screen is
        // left.
        wAccess.onBackPressed();
        assertEquals("Your changes are not saved. Leave anyway?", dialogMessage());
        confirmDialog();
        waitUntil("the users' list again", () -> listShown(wAccess));
        waitUntil("the list's title again", () -> "Gate access".equals(textOf(wAccess.findViewById(R.id.topBarMainTitle))));
        // Leaving after confirming saves nothing, so the back end still has no schedules for Bob.
        assertTrue(bobsSchedules("OX00A012").isEmpty());
    }
}
