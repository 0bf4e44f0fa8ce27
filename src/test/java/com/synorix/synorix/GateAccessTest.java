/*
 * Checks granting and revoking gate access from the access screen, with phone contacts fed in and
 * the back end reached through the same network API singleton the screen uses.
 * accessScreenOfNewGate sets the scene: it signs in, adds a gate, grants any extra numbers
 * directly through the API, opens Manage access and waits until the user list shows the signed-in
 * admin plus each grant. The list and search helpers look fragments up by tag and answer null or
 * an empty list until the fragment is resumed, so the tests can poll them with waitUntil. Several
 * tests end by asking the back end for the gate's users directly, to check what it kept rather
 * than what the screen shows.
 */
package com.synorix.synorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import com.synorix.net.api.OPNetworkAPI;
import com.synorix.synorix.base.events.EventOPGateUserAdded;
import com.synorix.synorix.base.events.EventOPGateUsersReceived;
import com.synorix.synorix.base.models.Contact;
import com.synorix.synorix.base.net.requests.OPNetAPIReqAddGateUser;
import com.synorix.synorix.base.net.requests.OPNetAPIReqAddGateUsers;
import com.synorix.synorix.beall.activities.ActGate;
import com.synorix.synorix.ui.activities.ActGateAccess;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6 (give a contact access) and J7 (the users with access, admin or not, removed). */
@RunWith(RobolectricTestRunner.class)
public class GateAccessTest extends ProgramTestSupport {

    static final String DANA = "2015550101";
    static final String BOB = "2125550142";

    /** Signs in as Dana, adds a gate and opens its access screen from the gate's menu. */
    static ActGateAccess accessScreenOfNewGate(String aGateId, String aGateName, String... aPhonesWithAccess) {
        ActGate wGates = signIn(DANA, "Dana");
        addGate(wGates, aGateId, aGateName);
        for (String wPhone : aPhonesWithAccess) {
            // Grants go straight to the API here, not through the screen, so the list already
            // holds these users when it first loads.
            giveAccess(aGateId, wPhone);
        }
        chooseFromGateMenu(wGates, aGateName, "Manage access");
        ActGateAccess wAccess = follow(wGates, ActGateAccess.class);
        // The expected count is one more than the grants because the signed-in admin is listed as
        // well.
        waitUntil("the gate's users", () -> users(wAccess).size() == 1 + aPhonesWithAccess.length);
        return wAccess;
    }

    /** J6's call, as ActGateAccess makes it when a grant is confirmed. */
    static void giveAccess(String aGateId, String aPhone) {
        // awaitPosted makes the call and waits for the added-user event it posts; a code of 0 is
        // what this helper treats as success.
        EventOPGateUserAdded wAdded = awaitPosted(EventOPGateUserAdded.class, () -> OPNetworkAPI.Companion.getInstance()
                .addGateUsers(aGateId, new OPNetAPIReqAddGateUsers(Collections.singletonList(new OPNetAPIReqAddGateUser(false, aPhone))),
                        new Contact(-1, "", "", aPhone, false)));
        assertEquals(Integer.valueOf(0), wAdded.getCode());
    }

    static ListView listOf(ActGateAccess aAccess, String aFragmentTag) {
        Fragment wFragment = aAccess.getSupportFragmentManager().findFragmentByTag(aFragmentTag);
        // Null is returned while the fragment is missing, has no view yet or is not resumed, which
        // lets callers poll for the list instead of failing.
        return wFragment == null || wFragment.getView() == null || !wFragment.isResumed() ? null
                : (ListView) wFragment.getView().findViewById(R.id.lvContacts);
    }

    /** The rows of the users with access, once the list is on screen. */
    static java.util.List<String> users(ActGateAccess aAccess) {
        ListView wList = listOf(aAccess, "fragmentGateAccess");
        // An absent list reads as empty, so a waitUntil on its size keeps waiting rather than
        // throwing.
        return wList == null ? Collections.emptyList() : listTexts(wList);
    }

    static Contact user(ActGateAccess aAccess, String aPhone) {
        ListView wList = listOf(aAccess, "fragmentGateAccess");
        // Expects the access list to be on screen; rows are matched on the contact's phone number
        // exactly, and null is returned when none matches.
        for (int i = 0; i < wList.getAdapter().getCount(); i++) {
            Contact wContact = (Contact) wList.getAdapter().getItem(i);
            if (wContact.getPhone_number().equals(aPhone)) {
                return wContact;
            }
        }
        return null;
    }

    static ListView contactSearch(ActGateAccess aAccess) {
        aAccess.findViewById(R.id.topBarPlusButton).performClick();
        // The plus button opens the contact search fragment, which counts as ready only once it is
        // resumed and its list has an adapter.
        waitUntil("the phone's contacts", () -> listOf(aAccess, "fragmentSearchContact") != null
                && listOf(aAccess, "fragmentSearchContact").getAdapter() != null);
        return listOf(aAccess, "fragmentSearchContact");
    }

    @Test
    public void adminGivesAPhoneContactAccess() {
        phoneContacts("Bob Stone", "(212) 555-0142", "Carla Diaz", "(646) 555-0177", "Old Fax", "12");
        ActGateAccess wAccess = accessScreenOfNewGate("OX0001", "Front gate");
        assertTrue(users(wAccess).get(0).contains(phoneOf(DANA)));

        ListView wContacts = contactSearch(wAccess);
        // Each of the three phone contacts is offered, including the one whose number is too short
        // to be valid.
        assertEquals(3, listTexts(wContacts).size());
        tapListEntry(wContacts, "Bob Stone");
        // The confirmation shows the contact's bracketed local number rewritten with a plus sign
        // and country code, the form the user list then shows.
        assertEquals("Give Bob Stone (+12125550142) access to this gate?", dialogMessage());
        confirmDialog();

        waitUntil("Bob among the users", () -> users(wAccess).size() == 2);
        assertTrue(users(wAccess).toString(), users(wAccess).stream().anyMatch(u -> u.contains("Bob Stone") && u.contains("+12125550142")));
    }

    @Test
    public void adminSetsAndUnsetsAnAdminThenRemovesTheUser() {
        phoneContacts("Bob Stone", "(212) 555-0142");
        ActGateAccess wAccess = accessScreenOfNewGate("OX0002", "Back gate", phoneOf(BOB));
        ListView wUsers = listOf(wAccess, "fragmentGateAccess");

        tapListEntry(wUsers, "Bob Stone");
        // A user who is not an admin gets three entries; once promoted, the same row offers only
        // Remove admin and Remove access, as checked below.
        assertEquals(Arrays.asList("Manage access", "Set as admin", "Remove access"), listTexts(menuOfLatestDialog()));
        tapListEntry(menuOfLatestDialog(), "Set as admin");
        // The flag is read from the row's Contact in the adapter, so the wait ends once the list
        // holds the promoted user.
        waitUntil("Bob an admin", () -> user(wAccess, phoneOf(BOB)).isAdmin());

        tapListEntry(listOf(wAccess, "fragmentGateAccess"), "Bob Stone");
        assertEquals(Arrays.asList("Remove admin", "Remove access"), listTexts(menuOfLatestDialog()));
        tapListEntry(menuOfLatestDialog(), "Remove admin");
        waitUntil("Bob no admin", () -> !user(wAccess, phoneOf(BOB)).isAdmin());

        tapListEntry(listOf(wAccess, "fragmentGateAccess"), "Bob Stone");
        tapListEntry(menuOfLatestDialog(), "Remove access");
        waitUntil("Bob gone", () -> users(wAccess).size() == 1);

        // What the back end keeps, asked as the list asks it.
        EventOPGateUsersReceived wKept = awaitPosted(EventOPGateUsersReceived.class,
                () -> OPNetworkAPI.Companion.getInstance().callGateUsers("OX0002"));
        // After removal the back end keeps only the signed-in admin's own number.
        assertEquals(1, wKept.getListContacts().size());
        assertEquals(phoneOf(DANA), wKept.getListContacts().get(0).getPhone_number());
    }

    @Test
    public void theOwnNumberGetsNoMenu() {
        ActGateAccess wAccess = accessScreenOfNewGate("OX0003", "Side gate");
        tapListEntry(listOf(wAccess, "fragmentGateAccess"), phoneOf(DANA));
        // Tapping one's own row opens no dialog at all.
        assertNull(shownDialog());
    }

    @Test
    public void aContactWithoutAValidNumberIsOfferedForEditingAndGetsNoAccess() {
        phoneContacts("Bob Stone", "(212) 555-0142", "Old Fax", "12");
        ActGateAccess wAccess = accessScreenOfNewGate("OX0004", "Yard gate");
        tapListEntry(contactSearch(wAccess), "Old Fax");

        // A number like "12" is rejected before any grant, and the dialog names the contact with
        // the number as stored.
        assertEquals("Old Fax (12) has no valid phone number.", dialogMessage());
        confirmDialog();
        // Confirming starts an insert-or-edit contact request carrying the contact's name.
        Intent wEdit = shadowOf(wAccess).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, wEdit.getAction());
        assertEquals("Old Fax", wEdit.getStringExtra(ContactsContract.Intents.Insert.NAME));

        EventOPGateUsersReceived wKept = awaitPosted(EventOPGateUsersReceived.class,
                () -> OPNetworkAPI.Companion.getInstance().callGateUsers("OX0004"));
        // Only the admin remains, so nothing was granted.
        assertEquals(1, wKept.getListContacts().size());
    }

    @Test
    public void aNumberTypedInTheSearchIsFormattedAndGivenAccess() {
        phoneContacts("Bob Stone", "(212) 555-0142");
        ActGateAccess wAccess = accessScreenOfNewGate("OX0005", "Car park");
        ListView wContacts = contactSearch(wAccess);
        SearchView wSearch = wAccess.getSupportFragmentManager().findFragmentByTag("fragmentSearchContact").getView()
                .findViewById(R.id.searchView);

        wSearch.setQuery("212 555 0199", false);
        // With no contact matching the typed number the result list is hidden and the add button
        // is used instead.
        assertFalse(wContacts.isShown());
        wAccess.getSupportFragmentManager().findFragmentByTag("fragmentSearchContact").getView()
                .findViewById(R.id.bAddContact).performClick();
        // The typed number has no contact name, so the name part is empty, which leaves two spaces
        // after "Give"; the digits come out in the same plus-and-country-code form as a contact's.
        assertEquals("Give  (+12125550199) access to this gate?", dialogMessage());
        confirmDialog();

        waitUntil("the new number among the users", () -> users(wAccess).size() == 2);
        assertTrue(users(wAccess).toString(), users(wAccess).stream().anyMatch(u -> u.contains("+12125550199")));
    }
}
