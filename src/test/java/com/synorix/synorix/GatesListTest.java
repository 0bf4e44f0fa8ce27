/*
 * Drives the app in Robolectric from sign-in to the gates screen and checks how its gate list is
 * fetched, stored in Room, shown on the grid and refreshed by a push message, and that the
 * notification token reaches the back end. Most checks rely on log lines: gateEvents and
 * tokenAnswers count exact messages under fixed tags, and the support class clears the log before
 * each test. statusValues reads the current user's uid, so it works only after sign-in.
 * signedInGates lets the fetches that sign-in started settle, so later counts reflect only what
 * the test itself causes.
 */
package com.synorix.synorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;
import com.synorix.core.database.OPLocalData;
import com.synorix.core.storage.LocalStorage;
import com.synorix.net.api.OPNetworkAPI;
import com.synorix.synorix.base.events.EventOPGateUsersReceived;
import com.synorix.synorix.base.models.Contact;
import com.synorix.synorix.base.models.OPGate;
import com.synorix.synorix.beall.activities.ActGate;
import com.synorix.synorix.services.AppFirebaseMessagingService;
import com.synorix.synorix.ui.activities.ActSplash;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** J1 signed in, J3 list my gates, J16 the notification token, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class GatesListTest extends ProgramTestSupport {

    @Test
    public void startedAgainWhileSignedInGoesStraightToTheGates() {
        // signedInGates leaves a stored token behind, so the splash built next takes the signed-in
        // path.
        signedInGates("2015550111", "Dana");
        ActSplash wSplash = Robolectric.buildActivity(ActSplash.class).setup().get();
        // follow waits up to a minute for the splash to start an activity and asserts that it is
        // ActGate.
        follow(wSplash, ActGate.class);
        assertTrue(wSplash.isFinishing());
    }

    @Test
    public void aGateChangeOnTheBackEndIsFetchedIntoRoomAndTheGrid() {
        ActGate wGates = signedInGates("2015550112", "Dana");
        // The listener is registered before the gate is added, so the value written when the
        // change arrives is recorded along with the ones before it.
        List<Object> wStatus = statusValues();
        addGate(wGates, "OX0112", "Front");
        // The Room table must hold exactly this identifier, which shows that the fetch reached the
        // database and not only the grid.
        waitUntilStored("OX0112");
        GridView wGrid = wGates.findViewById(R.id.gatesGrid);
        // A fresh install empties the tables before each test, so the one gate added here is the
        // grid's only entry.
        assertEquals(1, wGrid.getAdapter().getCount());
        assertEquals("Front", ((TextView) wGrid.getAdapter().getView(0, null, wGrid).findViewById(R.id.tvGateName)).getText().toString());
        assertTrue(LocalStorage.Companion.getInstance().getLastGatesUpdate() > 0);
        // Holds once a 1 has been seen and the latest value is 0; for example [0, 1, 0] passes,
        // while [0, 1] keeps waiting.
        waitUntil("the status written back to 0", () -> wStatus.contains(1L) && wStatus.get(wStatus.size() - 1).equals(0L));
    }

    @Test
    public void aPushMessageFetchesTheGatesAgain() {
        signedInGates("2015550113", "Dana");
        // Taken after signedInGates' extra second, so fetches that sign-in started are not counted
        // as caused by the push.
        int wBefore = gateEvents();
        AppFirebaseMessagingService wService = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
        // The message is delivered straight to the service's handler with the data gates=changed.
        wService.onMessageReceived(new RemoteMessage("synorix", Collections.singletonMap("gates", "changed")));
        waitUntil("the list fetched again", () -> gateEvents() > wBefore);
    }

    @Test
    public void theNotificationTokenReachesTheBackEnd() {
        signedInGates("2015550114", "Dana");
        // The first answer, to the token sent at sign-in, is awaited before counting; otherwise it
        // could land after wBefore and pass the check below by itself.
        waitUntil("the back end's answer to the token", () -> tokenAnswers() > 0);
        int wBefore = tokenAnswers();
        Robolectric.buildService(AppFirebaseMessagingService.class).create().get().onNewToken("pushtoken:rotated");
        waitUntil("the back end's answer to the new token", () -> tokenAnswers() > wBefore);
    }

    // Rules and branches the list rests on.

    @Test
    public void aUserWithoutGatesSeesTheEmptyState() {
        ActGate wGates = signedInGates("2015550115", "Dana");
        // A new user has no gates, so the empty-state layout shows and the progress bar has been
        // removed.
        assertEquals(View.VISIBLE, wGates.findViewById(R.id.rlNoGates).getVisibility());
        assertEquals(View.GONE, wGates.findViewById(R.id.pbGates).getVisibility());
    }

    @Test
    public void theNameTypedAtLoginReachesTheBackEnd() {
        ActGate wGates = signedInGates("2015550118", "Robin");
        addGate(wGates, "OX0118", "Front");
        // awaitPosted registers on EventBus before making the call, so the answer cannot be posted
        // before anyone is listening.
        List<Contact> wUsers = awaitPosted(EventOPGateUsersReceived.class,
                () -> OPNetworkAPI.Companion.getInstance().callGateUsers("OX0118")).getListContacts();
        // The name comes from the first contact in the gate's user list, which shows that the name
        // typed on the login screen was sent with the login.
        assertEquals("Robin", wUsers.get(0).getName());
    }

    //================================================================================

    /** Signs in, waits for the first list, then lets the other fetches the sign-in started finish. */
    private static ActGate signedInGates(String aLocalNumber, String aName) {
        // signIn returns once the login token is stored; the first gate list may still be on its
        // way.
        ActGate wGates = signIn(aLocalNumber, aName);
        waitUntil("the first list", () -> gateEvents() > 0);
        // A wall-clock second; waitUntil keeps idling the main looper meanwhile, so delayed posts
        // from the sign-in run during it.
        long wEnd = System.currentTimeMillis() + 1000;
        waitUntil("a second", () -> System.currentTimeMillis() > wEnd);
        return wGates;
    }

    /** Waits until OPLocalData holds just these gates, the list ActGate got with them. */
    private static void waitUntilStored(String... aIdentifiers) {
        List<String> wExpected = Arrays.asList(aIdentifiers);
        // The stored identifiers are sorted before they are compared, so callers must pass them
        // sorted; a duplicate row or an extra gate keeps the wait going until it times out.
        waitUntil("the gates " + wExpected + " stored", () -> OPLocalData.Companion.getInstance().getCoreDatabase().gateDao().getAll()
                .stream().map(OPGate::getIdentifier).sorted().collect(Collectors.toList()).equals(wExpected));
    }

    /** Every value users/<uid>/status takes in the realtime database, in order. */
    private static List<Object> statusValues() {
        List<Object> wValues = new ArrayList<>();
        // Requires a signed-in user; with none, getCurrentUser returns null and this line throws.
        String wUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The listener is never removed and first reports the current value, then each change, in
        // order.
        FirebaseDatabase.getInstance().getReference("users/" + wUid + "/status").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot aSnapshot) {
                // The realtime database returns whole numbers as Long, which is why the checks
                // compare against 1L and 0L.
                wValues.add(aSnapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError aError) {
            }
        });
        return wValues;
    }

    /** How many gate lists ActGate has received. */
    private static int gateEvents() {
        // Counts only exact matches of the message, so rewording the log call in ActGate would
        // break every wait built on it.
        return (int) ShadowLog.getLogsForTag("ActGate").stream().filter(l -> l.msg.equals("got Event Gates")).count();
    }

    /** How many times the back end answered the notification token with success. */
    private static int tokenAnswers() {
        // A response code of 0 in the logged message is what counts here as a successful answer.
        return (int) ShadowLog.getLogsForTag(OPNetworkAPI.Companion.getTAG()).stream()
                .filter(l -> l.msg.equals("notification token response : 0")).count();
    }
}
