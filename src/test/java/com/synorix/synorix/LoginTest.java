/*
 * Tests the phone-number sign-in: a full sign-in stores the back end's token and the international
 * number, a wrong SMS code is refused and the code screen stays, and an empty number is rejected
 * before any code is requested. Each test starts from a fresh install, so the splash leads to the
 * login screen.
 */
package com.synorix.synorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.synorix.core.AppBase;
import com.synorix.core.storage.LocalStorage;

import com.synorix.synorix.ui.activities.ActLogin;
import com.synorix.synorix.ui.activities.ActLoginCode;
import com.synorix.synorix.ui.activities.ActSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ProgramTestSupport {

    @Test
    public void phoneCodeAndBackEndLoginLeadToTheGates() {
        // signIn types the number and name, enters the SMS code read from the log and waits for
        // the gates screen.
        signIn("2015550199", "Dana");
        // ActLoginCode stores the token once the back end's login answers with code 0.
        waitUntil("the back end's login answer", () -> AppBase.Companion.getAPP_INSTANCE().getUserToken() != null
                && AppBase.Companion.getAPP_INSTANCE().getUserToken().equals(LocalStorage.Companion.getInstance().getToken()));
        // phoneOf adds the picker's +1, so the stored number is +12015550199.
        assertEquals(phoneOf("2015550199"), LocalStorage.Companion.getInstance().getPhoneNumber());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndKeepsTheCodeScreen() {
        ActSplash wSplash = Robolectric.buildActivity(ActSplash.class).setup().get();
        ActLogin wLogin = follow(wSplash, ActLogin.class);
        ((EditText) wLogin.findViewById(R.id.editLoginPhoneNumber)).setText("2015550198");
        ((EditText) wLogin.findViewById(R.id.editLoginName)).setText("Dana");
        wLogin.findViewById(R.id.btnLoginNext).performClick();
        ActLoginCode wCodeScreen = follow(wLogin, ActLoginCode.class);
        // The user looks the code up in the messages app and comes back.
        controllerOf(wCodeScreen).pause().resume();
        // Always picks a six-digit code that differs from the one sent: 111111 if the real code is
        // 000000, otherwise 000000.
        String wWrong = smsCodeFor(phoneOf("2015550198")).equals("000000") ? "111111" : "000000";
        ((EditText) wCodeScreen.findViewById(R.id.edtCodItmValue)).setText(wWrong);
        waitUntil("the refused sign-in", () -> ShadowLog.getLogsForTag("ActLogin").stream()
                .anyMatch(l -> l.msg.startsWith("signInWithCredential:failure")));
        // Runs any remaining posts, so a second failure, for example from the screen reacting
        // twice after the resume, would be counted below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("ActLogin").stream()
                .filter(l -> l.msg.startsWith("signInWithCredential:failure")).count());
        // Nothing was started from the code screen, so the gates screen never opened.
        assertNull(shadowOf(wCodeScreen).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void anEmptyPhoneNumberIsRefusedAndNoCodeIsSent() {
        ActSplash wSplash = Robolectric.buildActivity(ActSplash.class).setup().get();
        ActLogin wLogin = follow(wSplash, ActLogin.class);
        ((EditText) wLogin.findViewById(R.id.editLoginName)).setText("Dana");
        wLogin.findViewById(R.id.btnLoginNext).performClick();
        EditText wPhone = wLogin.findViewById(R.id.editLoginPhoneNumber);
        // The error is set asynchronously after the click, so it is awaited instead of read at
        // once.
        waitUntil("the refused number", () -> wPhone.getError() != null);
        assertEquals(wLogin.getString(R.string.invalid_phone_number), wPhone.getError().toString());
        // The spinner gives way to the arrow again, so the user can correct the number.
        assertEquals(View.INVISIBLE, wLogin.findViewById(R.id.pbNextActionProgress).getVisibility());
        assertEquals(View.VISIBLE, wLogin.findViewById(R.id.ivNextArrow).getVisibility());
        assertNull(shadowOf(wLogin).getNextStartedActivity());
        // The sign-in log tag that smsCodeFor reads codes from is empty, so no code was requested
        // for the empty number.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAuthStandIn").isEmpty());
    }
}
