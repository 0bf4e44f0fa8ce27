package com.synorix.standin.backend;

import com.synorix.standin.backend.GateBackendState.Gate;
import com.synorix.standin.backend.GateBackendState.GateUser;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * For the tests alone: what happens to the back end's state outside the program's calls. A gate is
 * paid for, as its payment does; its users' schedules are removed, as another admin does; its logs
 * get the stamps a test needs.
 */
public final class GateBackendTestAccess {

    private GateBackendTestAccess() {
    }

    /** The gate's due date moved a year ahead; its users are told to fetch their gates again. */
    public static void payFor(GateBackendStandIn aBackend, String aGateIdentifier) {
        synchronized (aBackend.mState) {
            Gate wGate = aBackend.mState.gates.get(aGateIdentifier);
            wGate.dueDate = GateBackendStandIn.STAMP.format(Instant.now().plus(365, ChronoUnit.DAYS));
            for (GateUser wGateUser : wGate.users.values()) {
                GateBackendStandIn.setStatus(wGateUser.user.uid);
            }
        }
    }

    /** The schedules of the gate's users removed, as another admin's deletes do. */
    public static void removeSchedules(GateBackendStandIn aBackend, String aGateIdentifier) {
        synchronized (aBackend.mState) {
            for (GateUser wGateUser : aBackend.mState.gates.get(aGateIdentifier).users.values()) {
                wGateUser.groups.forEach(wGroup -> wGroup.schedules.clear());
            }
        }
    }

    /** The gate's logs, oldest first, stamped with these times. */
    public static void stampLogs(GateBackendStandIn aBackend, String aGateIdentifier, String... aStamps) {
        synchronized (aBackend.mState) {
            for (int i = 0; i < aStamps.length; i++) {
                aBackend.mState.gates.get(aGateIdentifier).logs.get(i).stamp = aStamps[i];
            }
        }
    }
}
