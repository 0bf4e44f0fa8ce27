package com.synorix.synorix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.synorix.synorix.beall.activities.ActGate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17: the drawer's manual, website, feedback and rating entries open their links. */
@RunWith(RobolectricTestRunner.class)
public class DrawerLinksTest extends ProgramTestSupport {

    @Test
    public void theDrawerEntriesOpenTheManualTheWebsiteTheFeedbackAndTheStorePage() {
        ActGate wGates = signIn("2015550101", "Dana");

        assertEquals(Uri.parse(wGates.getString(R.string.url_instruction_manual)), linkOpenedBy(wGates, "Instruction manual"));
        assertEquals(Uri.parse(wGates.getString(R.string.url_synorix_website)), linkOpenedBy(wGates, "Website"));
        assertEquals(Uri.parse(wGates.getString(R.string.url_send_feedback)), linkOpenedBy(wGates, "Send feedback"));
        assertEquals(Uri.parse("market://details?id=" + wGates.getPackageName()), linkOpenedBy(wGates, "Rate the app"));
    }

    /**
     * Opens the drawer from the top bar, taps the entry and gives the address a viewer is asked
     * to open. The login screen's starts of ActGate, which may still be queued, are passed over.
     */
    private static Uri linkOpenedBy(ActGate aGates, String aEntry) {
        aGates.findViewById(R.id.topBarMenuButton).performClick();
        tapListEntry((ListView) aGates.findViewById(R.id.navList), aEntry);
        Intent[] wStarted = new Intent[1];
        waitUntil("a link opened by " + aEntry, () -> {
            Intent wNext = shadowOf(aGates).getNextStartedActivity();
            if (wNext != null && !ActGate.class.getName().equals(wNext.getComponent() == null ? null : wNext.getComponent().getClassName())) {
                wStarted[0] = wNext;
            }
            return wStarted[0] != null;
        });
        assertEquals(Intent.ACTION_VIEW, wStarted[0].getAction());
        return wStarted[0].getData();
    }
}
