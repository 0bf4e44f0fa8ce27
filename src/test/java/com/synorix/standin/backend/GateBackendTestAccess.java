package com.synorix.standin.backend;

import com.google.firebase.database.FirebaseDatabase;
import com.synorix.standin.backend.GateBackendState.Gate;
import com.synorix.standin.backend.GateBackendState.GateUser;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * For the tests alone: what happens to the back end's state outside the program's calls. A gate is
 * paid for, as its payment does; its logs get the stamps a test needs.
 */
public final class GateBackendTestAccess {

    private GateBackendTestAccess() {
    }

    /** The gate's due date moved a year ahead; its users are told to fetch their gates again. */
    public static void payFor(GateBackendStandIn aBackend, String aGateIdentifier) {
        GateBackendState wState = state(aBackend);
        synchronized (wState) {
            Gate wGate = wState.gates.get(aGateIdentifier);
            wGate.dueDate = Instant.now().plus(365, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MILLIS).toString();
            for (GateUser wGateUser : wGate.users.values()) {
                FirebaseDatabase.getInstance().getReference("users/" + wGateUser.user.uid + "/status").setValue(1);
            }
        }
    }

    /** The gate's logs, oldest first, stamped with these times. */
    public static void stampLogs(GateBackendStandIn aBackend, String aGateIdentifier, String... aStamps) {
        GateBackendState wState = state(aBackend);
        synchronized (wState) {
            for (int i = 0; i < aStamps.length; i++) {
                wState.gates.get(aGateIdentifier).logs.get(i).stamp = aStamps[i];
            }
        }
    }

    private static GateBackendState state(GateBackendStandIn aBackend) {
        try {
            Field wState = GateBackendStandIn.class.getDeclaredField("mState");
            wState.setAccessible(true);
            return (GateBackendState) wState.get(aBackend);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
