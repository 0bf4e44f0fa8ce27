package com.synorix.synorix;

import static org.junit.Assert.assertEquals;

import com.synorix.core.storage.LocalStorage;
import com.synorix.synorix.beall.activities.ActGate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ProgramTestSupport {

    @Test
    public void phoneCodeAndBackEndLoginLeadToTheGates() {
        ActGate wGates = signIn("5550101", "Dana");
        waitUntil("the back end's login answer", () -> !LocalStorage.Companion.getInstance().getToken().isEmpty());
        assertEquals(phoneOf("5550101"), LocalStorage.Companion.getInstance().getPhoneNumber());
    }
}
