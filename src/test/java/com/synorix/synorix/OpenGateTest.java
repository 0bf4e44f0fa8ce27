package com.synorix.synorix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;

import com.synorix.core.AppBase;
import com.synorix.net.api.OPNetworkAPI;
import com.synorix.standin.gate.GateStandIn;
import com.synorix.synorix.base.enums.EWorkingStatus;
import com.synorix.synorix.base.events.EventLogsReceived;
import com.synorix.synorix.base.events.EventOPSchedulersSaved;
import com.synorix.synorix.base.events.EventWorkingStatus;
import com.synorix.synorix.base.models.GateLog;
import com.synorix.synorix.base.models.OPGate;
import com.synorix.synorix.base.net.responses.OPNetAPIReqScheduler;
import com.synorix.synorix.base.net.responses.OPNetAPIReqSchedulerGroup;
import com.synorix.synorix.beall.activities.ActGate;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J4: a gate opened from its tile, and the due-date and weekly-schedule rules that may refuse it. */
@RunWith(RobolectricTestRunner.class)
public class OpenGateTest extends ProgramTestSupport {

    static final String DANA = "2015550101";
    static final String ELI = "2015550102";
    static final String GATE = "OXA1B2C3";
    static final String GATE_NAME = "Front gate";

    @Test
    public void anAdminOpensHisGateFromItsTileAndTheOpeningIsLogged() {
        ActGate wGates = signIn(DANA, "Dana");
        addPaidGate(wGates, GATE, GATE_NAME);
        GateStandIn wGate = gateNearby(GATE, -50, 3);
        PostedEvents wPosted = new PostedEvents();
        EventBus.getDefault().register(wPosted);

        gateTile(wGates, GATE_NAME).findViewById(R.id.imgbtnGateStateChange).performClick();

        waitUntil("the gate opened", () -> wGate.getOpenings() == 1);
        waitUntil("the working status back at rest",
                () -> AppBase.Companion.getAPP_INSTANCE().getWorkingStatus() == EWorkingStatus.WS_NOT_WORKING);
        EventBus.getDefault().unregister(wPosted);
        assertEquals(Arrays.asList(EWorkingStatus.WS_TRYING_TO_CONNECT, EWorkingStatus.WS_CONNECTED,
                EWorkingStatus.WS_COMMUNICATING, EWorkingStatus.WS_CLOSING, EWorkingStatus.WS_NOT_WORKING),
                wPosted.events.stream().filter(e -> e instanceof EventWorkingStatus)
                        .map(e -> ((EventWorkingStatus) e).getEWorkingStatus()).collect(Collectors.toList()));
        logsOnceThere(l -> l.stream().anyMatch(g -> g.getSuccess() && g.getUserNumber().equals(phoneOf(DANA))));
    }

    @Test
    public void withBluetoothSwitchedOffTheTileOnlySaysSo() {
        ActGate wGates = signIn(DANA, "Dana");
        addGate(wGates, GATE, GATE_NAME);
        GateStandIn wGate = gateNearby(GATE, -50, 3);
        BluetoothAdapter.getDefaultAdapter().disable();

        gateTile(wGates, GATE_NAME).findViewById(R.id.imgbtnGateStateChange).performClick();

        assertEquals("Bluetooth is not available", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, wGate.getOpenings());
    }

    /**
     * The due-date rule holds for an admin too: a new gate is due at once, and until it is paid for
     * its tile shows the alert and the gate is not opened.
     */
    @Test
    public void anOverdueGateIsNotOpened() {
        ActGate wGates = signIn(DANA, "Dana");
        addGate(wGates, GATE, GATE_NAME);
        GateStandIn wGate = gateNearby(GATE, -50, 3);

        gateTile(wGates, GATE_NAME).findViewById(R.id.imgbtnGateStateChange).performClick();

        assertEquals(wGates.getString(R.string.error_message_over_due_date), dialogMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, wGate.getOpenings());
    }

    /** Outside every schedule a regular user is refused, and the refusal is logged as not allowed. */
    @Test
    public void aRegularUserOutsideHisScheduleIsRefusedAndTheRefusalIsLogged() {
        int wNow = minuteOfDay();
        ActGate wGates = regularUserWithSchedule(new OPNetAPIReqScheduler(Arrays.asList(1, 2, 3, 4, 5, 6, 7),
                (wNow + 120) % 1440, (wNow + 180) % 1440));
        GateStandIn wGate = gateNearby(GATE, -50, 3);

        gateTile(wGates, GATE_NAME).findViewById(R.id.imgbtnGateStateChange).performClick();

        assertEquals(wGates.getString(R.string.error_message_do_not_have_permission_to_open_gate), dialogMessage());
        assertEquals(0, wGate.getOpenings());
        // Only an admin reads a gate's logs.
        clearAppData();
        signIn(DANA, "Dana");
        logsOnceThere(l -> l.stream().anyMatch(g -> !g.getSuccess() && g.getUserNumber().equals(phoneOf(ELI))));
    }

    /** A schedule past midnight lets its user in after midnight by the day it began on: yesterday. */
    @Test
    public void aScheduleOverMidnightOpensByTheDayItBegan() {
        // The phone's clock shows about noon, whatever the hour here, so now + 30 min is today.
        TimeZone wZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            opensOverMidnight();
        } finally {
            TimeZone.setDefault(wZone);
        }
    }

    private static void opensOverMidnight() {
        int wNow = minuteOfDay();
        int wToday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // The schedules number days 1 for Monday to 7 for Sunday.
        int wYesterday = (wToday + 4) % 7 + 1;
        ActGate wGates = regularUserWithSchedule(new OPNetAPIReqScheduler(Collections.singletonList(wYesterday), 1439, wNow + 30));
        GateStandIn wGate = gateNearby(GATE, -50, 3);

        gateTile(wGates, GATE_NAME).findViewById(R.id.imgbtnGateStateChange).performClick();

        waitUntil("the gate opened", () -> wGate.getOpenings() == 1);
    }

    /**
     * Dana adds the gate, gives Elias access and this schedule, as the access screens do; then Elias
     * signs in on the phone and sees the gate as a regular user.
     */
    private static ActGate regularUserWithSchedule(OPNetAPIReqScheduler aSchedule) {
        ActGate wGates = signIn(DANA, "Dana");
        addPaidGate(wGates, GATE, GATE_NAME);
        GateAccessTest.giveAccess(GATE, phoneOf(ELI));
        OPNetAPIReqSchedulerGroup wGroup = new OPNetAPIReqSchedulerGroup();
        wGroup.getListOfScheduler().add(aSchedule);
        awaitPosted(EventOPSchedulersSaved.class,
                () -> OPNetworkAPI.Companion.getInstance().setGateSchedulersForUser(GATE, phoneOf(ELI).substring(1), wGroup));

        clearAppData();
        ActGate wEliGates = signIn(ELI, "Elias");
        waitUntil("the gate shown to Elias as a regular user", () -> {
            View wTile = gateTile(wEliGates, GATE_NAME);
            return wTile != null && !((OPGate) wTile.findViewById(R.id.lorelItemGateMain).getTag(R.id.idGate)).isAdmin();
        });
        return wEliGates;
    }

    private static int minuteOfDay() {
        Calendar wNow = Calendar.getInstance();
        return wNow.get(Calendar.HOUR_OF_DAY) * 60 + wNow.get(Calendar.MINUTE);
    }

    /** Reads the gate's logs as its admin does (J10's call) until they hold what is awaited. */
    private static void logsOnceThere(Predicate<List<GateLog>> aAwaited) {
        waitUntil("the gate's logs to show the opening", () -> aAwaited.test(
                awaitPosted(EventLogsReceived.class, () -> OPNetworkAPI.Companion.getInstance().getGateLogs(GATE)).getListLogs()));
    }
}
