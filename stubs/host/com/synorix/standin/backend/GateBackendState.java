/*
 * Stand-in for the gate back end's data store (the server behind IOPNetworkAPI): users, gates,
 * the users and admins of each gate, their schedule groups and schedules, and the logs of each
 * gate, kept in memory. GateBackendStandIn reads and changes it under its lock.
 */
package com.synorix.standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

class GateBackendState {

    static class User {
        String objectId;
        /** Firebase uid, known once the user has called with a token. */
        String uid;
        /** Phone number as "+" and its digits. */
        String phoneNumber;
        String name = "";
    }

    static class Gate {
        String identifier;
        String name;
        String address;
        String dueDate;
        String updatedAt;
        /** The users of the gate, admins among them, by phone key. */
        final Map<String, GateUser> users = new LinkedHashMap<>();
        final List<LogEntry> logs = new ArrayList<>();
    }

    static class GateUser {
        User user;
        boolean admin;
        /** The name a regular user gave the gate for himself; null shows the gate's name. */
        String gateName;
        final List<Group> groups = new ArrayList<>();
    }

    static class Group {
        String objectId;
        Gate gate;
        GateUser gateUser;
        String name;
        final List<Schedule> schedules = new ArrayList<>();
    }

    static class Schedule {
        String objectId;
        List<Integer> days;
        Integer from;
        Integer to;
    }

    static class LogEntry {
        String objectId;
        String stamp;
        boolean success;
        String userNumber;
        String displayName;
    }

    /** Users by phone key (the digits of the number). */
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Gate> gates = new LinkedHashMap<>();

    private final AtomicLong mNextId = new AtomicLong(1);

    String newObjectId(String aPrefix) {
        return aPrefix + Long.toString(mNextId.getAndIncrement(), 36);
    }

    void clear() {
        users.clear();
        gates.clear();
        mNextId.set(1);
    }

    /** The digits of a phone number: "+972 50-123" and "97250123" name the same user. */
    static String phoneKey(String aPhoneNumber) {
        return aPhoneNumber == null ? "" : aPhoneNumber.replaceAll("[^0-9]", "");
    }

    /** The user of that phone number, created when unknown. */
    User userByPhone(String aPhoneNumber) {
        String wKey = phoneKey(aPhoneNumber);
        User wUser = users.get(wKey);
        if (wUser == null) {
            wUser = new User();
            wUser.objectId = newObjectId("u");
            wUser.phoneNumber = "+" + wKey;
            users.put(wKey, wUser);
        }
        return wUser;
    }

    User userByObjectId(String aObjectId) {
        for (User wUser : users.values()) {
            if (wUser.objectId.equals(aObjectId)) {
                return wUser;
            }
        }
        return null;
    }

    /** The schedule group of that id, or null. */
    Group findGroup(String aGroupId) {
        for (Gate wGate : gates.values()) {
            for (GateUser wGateUser : wGate.users.values()) {
                for (Group wGroup : wGateUser.groups) {
                    if (wGroup.objectId.equals(aGroupId)) {
                        return wGroup;
                    }
                }
            }
        }
        return null;
    }
}
