package com.synorix.synorix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import com.synorix.standin.backend.GateBackendStandIn;
import com.synorix.synorix.beall.activities.ActGate;
import com.synorix.synorix.ui.activities.ActLogin;
import com.synorix.synorix.ui.activities.ActLoginCode;
import com.synorix.synorix.ui.activities.ActSplash;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
            sBackend.start(GateBackendStandIn.PORT);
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

    /** Runs the main looper until the condition holds; the network answers on other threads. */
    public static void waitUntil(String aWhat, BooleanSupplier aCondition) {
        long wEnd = System.currentTimeMillis() + 15000;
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
        return wController.setup().get();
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
        ActSplash wSplash = Robolectric.buildActivity(ActSplash.class).setup().get();
        ActLogin wLogin = follow(wSplash, ActLogin.class);
        ((EditText) wLogin.findViewById(R.id.editLoginPhoneNumber)).setText(aLocalNumber);
        ((EditText) wLogin.findViewById(R.id.editLoginName)).setText(aName);
        wLogin.findViewById(R.id.btnLoginNext).performClick();
        ActLoginCode wCodeScreen = follow(wLogin, ActLoginCode.class);
        ((EditText) wCodeScreen.findViewById(R.id.edtCodItmValue)).setText(smsCodeFor(phoneOf(aLocalNumber)));
        return follow(wCodeScreen, ActGate.class);
    }

    /** The number as the login screen builds it with the picker's default country. */
    public static String phoneOf(String aLocalNumber) {
        return "+1" + (aLocalNumber.startsWith("0") ? aLocalNumber.substring(1) : aLocalNumber);
    }
}
