/*
 * Checks a cold start with nobody signed in: the splash first gets its server-check answer, then
 * hands over to the login screen with its Next button shown.
 */
package com.synorix.synorix;

import static org.junit.Assert.assertTrue;

import com.synorix.synorix.ui.activities.ActLogin;
import com.synorix.synorix.ui.activities.ActSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest extends ProgramTestSupport {

    @Test
    public void startChecksTheServerAndOpensLoginWhenNobodyIsSignedIn() {
        ActSplash wSplash = Robolectric.buildActivity(ActSplash.class).setup().get();
        // The answer is seen through the splash's log line, which depends on that exact message
        // prefix.
        waitUntil("the server check answer", () -> ShadowLog.getLogsForTag("ActSplash").stream()
                .anyMatch(l -> l.msg.startsWith("got server check")));
        // follow asserts that the activity the splash starts is the login screen.
        ActLogin wLogin = follow(wSplash, ActLogin.class);
        assertTrue(wLogin.findViewById(R.id.btnLoginNext).isShown());
    }
}
