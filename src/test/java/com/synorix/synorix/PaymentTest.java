/*
 * Checks that a gate's menu entry opens the payment page in the app and how the top bar's back
 * button behaves there. The page URL carries the user's number and the gate identifier; back first
 * steps through the WebView's own history and leaves the screen only when none remains, including
 * after the screen has been recreated.
 */
package com.synorix.synorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.synorix.synorix.beall.activities.ActGate;
import com.synorix.synorix.ui.activities.ActPayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14: the payment page of this gate for this user opens in the app. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends ProgramTestSupport {

    static final String DANA = "2015550190";
    /**
     * The expected base address; the query string is appended per test.
     */
    static final String PAGE = "https://payments.example/ox_pages/payforprogate.aspx";

    @Test
    public void anAdminOpensThePaymentPageOfTheGate() {
        ActGate wGates = signIn(DANA, "Dana");
        addGate(wGates, "OX3C0190", "Gate 90");
        ActPayment wPayment = payment(wGates, "Gate 90");
        // unumber is phoneOf's +12015550190 without the plus, and gidnet is the gate identifier.
        assertEquals(PAGE + "?unumber=12015550190&gidnet=OX3C0190", page(wPayment).getUrl());
        assertEquals("Gate 90", textOf(wPayment.findViewById(R.id.topBarSecondaryTitle)));
    }

    @Test
    public void backGoesThroughThePagesFirstThenLeaves() {
        ActGate wGates = signIn(DANA, "Dana");
        addGate(wGates, "OX3C0192", "Gate 92");
        ActPayment wPayment = payment(wGates, "Gate 92");
        // The page shown, then a link followed inside it.
        shadowOf(page(wPayment)).pushEntryToHistory(page(wPayment).getUrl());
        shadowOf(page(wPayment)).pushEntryToHistory(PAGE + "?step=card");
        wPayment.findViewById(R.id.topBarBackButton).performClick();
        assertFalse(wPayment.isFinishing());
        // The first back press goes back in the page once instead of leaving.
        assertEquals(1, shadowOf(page(wPayment)).getGoBackInvocations());
        wPayment.findViewById(R.id.topBarBackButton).performClick();
        // With only the first page left, the second press finishes the activity.
        assertTrue(wPayment.isFinishing());
    }

    @Test
    public void backLeavesThePageAfterTheScreenIsRotated() {
        ActGate wGates = signIn(DANA, "Dana");
        addGate(wGates, "OX3C0193", "Gate 93");
        // recreate rebuilds the activity as a rotation does; the new instance then leaves on the
        // first back press.
        ActPayment wPayment = controllerOf(payment(wGates, "Gate 93")).recreate().get();
        wPayment.findViewById(R.id.topBarBackButton).performClick();
        assertTrue(wPayment.isFinishing());
    }

    //================================================================================

    private static ActPayment payment(ActGate aGates, String aName) {
        // Opens the tile's settings menu and taps the row whose text contains the entry.
        chooseFromGateMenu(aGates, aName, "Payment");
        return follow(aGates, ActPayment.class);
    }

    private static WebView page(ActPayment aPayment) {
        return aPayment.findViewById(R.id.wvWebPage);
    }
}
