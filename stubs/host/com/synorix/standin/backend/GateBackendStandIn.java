/*
 * Stand-in for the gate back end that IOPNetworkAPI talks to (and INetworkAPI's server check):
 * an HTTP server on 127.0.0.1:8089, where url_server points, answering each call the program
 * makes from the state in GateBackendState, with the outcome in the "result-code" header (0 for
 * success). The caller is known by the Firebase stand-in's ID token "idtoken:<uid>:<phoneNumber>"
 * in the "token" header, or in the login body. When a user's gates change it sets
 * users/<uid>/status to 1 in the Firebase database stand-in, as the real server does.
 */
package com.synorix.standin.backend;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.synorix.standin.backend.GateBackendState.Gate;
import com.synorix.standin.backend.GateBackendState.GateUser;
import com.synorix.standin.backend.GateBackendState.Group;
import com.synorix.standin.backend.GateBackendState.LogEntry;
import com.synorix.standin.backend.GateBackendState.Schedule;
import com.synorix.standin.backend.GateBackendState.User;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.synorix.standin.backend.GateBackendState.phoneKey;

public class GateBackendStandIn {

    public static final int PORT = 8089;

    // Result codes: the app takes 0 as success and shows the message of any other.
    static final int OK = 0;
    static final int MISSING_PARAMETER = 100;
    static final int USER_NOT_FOUND = 101;
    static final int INVALID_TOKEN = 106;
    static final int GATE_NOT_FOUND = 108;
    static final int GATE_ALREADY_REGISTERED = 109;
    static final int NOT_AN_ADMIN = 110;
    static final int NOT_A_GATE_USER = 111;
    static final int SCHEDULER_NOT_FOUND = 112;

    /** Times as the app reads them: UTC with milliseconds and a literal Z. */
    static final DateTimeFormatter STAMP =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /** A rule that refuses the call; answered with its code, message and detail. */
    static class Refusal extends RuntimeException {
        final int code;
        final String detail;

        Refusal(int aCode, String aMessage, String aDetail) {
            super(aMessage);
            code = aCode;
            detail = aDetail;
        }
    }

    final GateBackendState mState = new GateBackendState();
    private final Gson mGson = new Gson();
    private HttpServer mServer;

    public synchronized void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    /** Forgets every user, gate, schedule and log. */
    public void reset() {
        synchronized (mState) {
            mState.clear();
        }
    }

    //================================================================================
    // HTTP
    //================================================================================

    private void handle(HttpExchange aExchange) throws IOException {
        Set<User> wChangedUsers = new LinkedHashSet<>();
        Integer wCode = OK;
        Object wAnswer;
        try {
            JsonObject wRequest = parseBody(aExchange);
            List<String> wPath = new ArrayList<>();
            for (String wSegment : aExchange.getRequestURI().getPath().split("/")) {
                if (!wSegment.isEmpty()) {
                    wPath.add(wSegment);
                }
            }
            synchronized (mState) {
                try {
                    wAnswer = route(aExchange.getRequestMethod(), wPath,
                            aExchange.getRequestHeaders().getFirst("token"), wRequest, wChangedUsers);
                } catch (IllegalStateException | ClassCastException | UnsupportedOperationException | NumberFormatException aWrongShape) {
                    // Gson's getAs* calls throw these for a value of the wrong JSON type.
                    throw new Refusal(MISSING_PARAMETER, "missing parameter", aWrongShape.toString());
                }
            }
        } catch (Refusal aRefusal) {
            wChangedUsers.clear();
            wCode = aRefusal.code;
            wAnswer = status(aRefusal.getMessage(), aRefusal.detail);
        }

        if (wAnswer == null) {
            aExchange.sendResponseHeaders(404, -1);
            aExchange.close();
            return;
        }
        byte[] wBytes = mGson.toJson(wAnswer).getBytes(StandardCharsets.UTF_8);
        aExchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        aExchange.getResponseHeaders().set("result-code", String.valueOf(wCode));
        aExchange.sendResponseHeaders(200, wBytes.length);
        try (OutputStream wOut = aExchange.getResponseBody()) {
            wOut.write(wBytes);
        }

        for (User wUser : wChangedUsers) {
            if (wUser.uid != null) {
                setStatus(wUser.uid);
            }
        }
    }

    private static JsonObject parseBody(HttpExchange aExchange) throws IOException {
        String wText = new String(aExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (wText.isBlank()) {
            return new JsonObject();
        }
        try {
            return new JsonParser().parse(wText).getAsJsonObject();
        } catch (RuntimeException aException) {
            throw new Refusal(MISSING_PARAMETER, "missing parameter", "the body is not a JSON object");
        }
    }

    /** Tells the app of that user, through the realtime database, to fetch its gates again. */
    static void setStatus(String aUid) {
        FirebaseDatabase.getInstance().getReference("users/" + aUid + "/status").setValue(1);
    }

    /** The answer of the call, or null for a path and method the back end does not serve. */
    private Object route(String aMethod, List<String> aPath, String aToken, JsonObject aRequest, Set<User> aChanged) {
        int wSize = aPath.size();
        String wFirst = wSize > 0 ? aPath.get(0) : "";

        if (wSize == 0 && aMethod.equals("GET")) {
            return obj();
        }
        if (wSize == 2 && wFirst.equals("users") && aPath.get(1).equals("login") && aMethod.equals("POST")) {
            return login(aRequest);
        }

        if (wSize == 2 && wFirst.equals("users") && aPath.get(1).equals("notificationToken") && aMethod.equals("PATCH")) {
            return updateNotificationToken(caller(aToken), aRequest);
        }
        if (wFirst.equals("gates")) {
            if (wSize == 1 && aMethod.equals("GET")) {
                return gates(caller(aToken));
            }
            if (wSize == 1 && aMethod.equals("PUT")) {
                return addGate(caller(aToken), aRequest, aChanged);
            }
            if (wSize == 2 && aMethod.equals("GET")) {
                caller(aToken);
                return obj("gateIsRegistered", mState.gates.containsKey(aPath.get(1)));
            }
            if (wSize == 2 && aMethod.equals("PATCH")) {
                return changeGate(caller(aToken), aPath.get(1), aRequest, aChanged);
            }
            if (wSize == 3 && aPath.get(2).equals("users") && aMethod.equals("GET")) {
                return gateUsers(caller(aToken), aPath.get(1));
            }
            if (wSize == 3 && aPath.get(2).equals("users") && aMethod.equals("PUT")) {
                return addGateUsers(caller(aToken), aPath.get(1), aRequest, aChanged);
            }
            if (wSize == 3 && aPath.get(2).equals("admin") && aMethod.equals("GET")) {
                return gateAdmins(caller(aToken), aPath.get(1));
            }
            if (wSize == 4 && aPath.get(2).equals("users") && aMethod.equals("PATCH")) {
                return setGateUserIsAdmin(caller(aToken), aPath.get(1), aPath.get(3), aRequest, aChanged);
            }
            if (wSize == 4 && aPath.get(2).equals("users") && aMethod.equals("DELETE")) {
                return removeGateUser(caller(aToken), aPath.get(1), aPath.get(3), aChanged);
            }
            if (wSize == 4 && aPath.get(3).equals("scheduler") && aMethod.equals("GET")) {
                return schedulers(caller(aToken), aPath.get(1), aPath.get(2));
            }
            if (wSize == 4 && aPath.get(3).equals("scheduler") && aMethod.equals("PUT")) {
                return setSchedulers(caller(aToken), aPath.get(1), aPath.get(2), aRequest, aChanged);
            }
        }
        if (wFirst.equals("scheduler") && wSize == 3 && aMethod.equals("DELETE")) {
            return deleteScheduler(caller(aToken), aPath.get(1), aPath.get(2), aChanged);
        }
        if (wFirst.equals("logs") && wSize == 2 && aMethod.equals("PUT")) {
            return insertLog(caller(aToken), aPath.get(1), aRequest);
        }
        if (wFirst.equals("logs") && wSize == 2 && aMethod.equals("POST")) {
            return logs(caller(aToken), aPath.get(1));
        }
        return null;
    }

    //================================================================================
    // Users
    //================================================================================

    /** The uid and phone number of an ID token, or null when it is not one. */
    static String[] parseToken(String aToken) {
        if (aToken == null) {
            return null;
        }
        // The uid and phone number are read straight from the token's text, and any string of the
        // form idtoken:uid:number is accepted, unlike Firebase, whose ID tokens are signed JWTs
        // whose claims a server takes only after checking the signature.
        String[] wParts = aToken.split(":", 3);
        if (wParts.length != 3 || !wParts[0].equals("idtoken") || wParts[1].isEmpty() || phoneKey(wParts[2]).isEmpty()) {
            return null;
        }
        return new String[] {wParts[1], wParts[2]};
    }

    /** The user the token names, created at its first call. */
    private User caller(String aToken) {
        String[] wToken = parseToken(aToken);
        if (wToken == null) {
            throw new Refusal(INVALID_TOKEN, "invalid token", "the token header holds no valid ID token");
        }
        User wUser = mState.userByPhone(wToken[1]);
        wUser.uid = wToken[0];
        return wUser;
    }

    private Object login(JsonObject aRequest) {
        String wPhoneNumber = str(aRequest, "UserPhoneNumber");
        if (wPhoneNumber == null || phoneKey(wPhoneNumber).isEmpty()) {
            throw new Refusal(MISSING_PARAMETER, "missing parameter", "UserPhoneNumber");
        }
        String[] wToken = parseToken(str(aRequest, "UserToken"));
        if (wToken == null || !phoneKey(wToken[1]).equals(phoneKey(wPhoneNumber))) {
            throw new Refusal(INVALID_TOKEN, "invalid token", "UserToken is no ID token of " + wPhoneNumber);
        }
        User wUser = mState.userByPhone(wPhoneNumber);
        wUser.uid = wToken[0];
        String wName = str(aRequest, "DisplayName");
        if (wName != null && !wName.isEmpty()) {
            wUser.name = wName;
        }
        return status("logged in", wUser.objectId);
    }

    private Object updateNotificationToken(User aCaller, JsonObject aRequest) {
        String wNotificationToken = str(aRequest, "notificationToken");
        if (wNotificationToken == null) {
            throw new Refusal(MISSING_PARAMETER, "missing parameter", "notificationToken");
        }
        return status("notification token received", aCaller.objectId);
    }

    //================================================================================
    // Gates
    //================================================================================

    private Gate gate(String aGateIdentifier) {
        Gate wGate = mState.gates.get(aGateIdentifier);
        if (wGate == null) {
            throw new Refusal(GATE_NOT_FOUND, "gate not found", aGateIdentifier);
        }
        return wGate;
    }

    private static GateUser gateUser(Gate aGate, User aUser) {
        GateUser wGateUser = aGate.users.get(phoneKey(aUser.phoneNumber));
        if (wGateUser == null) {
            throw new Refusal(NOT_A_GATE_USER, "not a user of this gate", aUser.phoneNumber + " has no access to " + aGate.identifier);
        }
        return wGateUser;
    }

    private static GateUser admin(Gate aGate, User aUser) {
        GateUser wGateUser = gateUser(aGate, aUser);
        if (!wGateUser.admin) {
            throw new Refusal(NOT_AN_ADMIN, "not an admin of this gate", aUser.phoneNumber + " is no admin of " + aGate.identifier);
        }
        return wGateUser;
    }

    private GateUser addGateUser(Gate aGate, User aUser, boolean aAdmin) {
        GateUser wGateUser = new GateUser();
        wGateUser.user = aUser;
        wGateUser.admin = aAdmin;
        aGate.users.put(phoneKey(aUser.phoneNumber), wGateUser);
        return wGateUser;
    }

    private static void allUsersChanged(Gate aGate, Set<User> aChanged) {
        for (GateUser wGateUser : aGate.users.values()) {
            aChanged.add(wGateUser.user);
        }
    }

    /** The caller's gates, each with his admin flag, the gate's admins and his schedules. */
    private Object gates(User aCaller) {
        List<Object> wGates = new ArrayList<>();
        for (Gate wGate : mState.gates.values()) {
            GateUser wGateUser = wGate.users.get(phoneKey(aCaller.phoneNumber));
            if (wGateUser == null) {
                continue;
            }
            List<Object> wSchedules = new ArrayList<>();
            for (Group wGroup : wGateUser.groups) {
                for (Schedule wSchedule : wGroup.schedules) {
                    wSchedules.add(schedule(wSchedule));
                }
            }
            wGates.add(obj("identifier", wGate.identifier,
                    "name", wGateUser.gateName != null ? wGateUser.gateName : wGate.name,
                    "address", wGate.address,
                    "dueDate", wGate.dueDate,
                    "updatedAt", wGate.updatedAt,
                    "isAdmin", wGateUser.admin,
                    "schedulers", wSchedules));
        }
        return obj("listOfGates", wGates);
    }

    private static List<Object> admins(Gate aGate) {
        List<Object> wAdmins = new ArrayList<>();
        for (GateUser wGateUser : aGate.users.values()) {
            if (wGateUser.admin) {
                wAdmins.add(obj("phoneNumber", wGateUser.user.phoneNumber, "name", wGateUser.user.name));
            }
        }
        return wAdmins;
    }

    /** A new gate, whose caller becomes its admin; it is unpaid: due at the moment it is added. */
    private Object addGate(User aCaller, JsonObject aRequest, Set<User> aChanged) {
        String wIdentifier = str(aRequest, "identifier");
        if (wIdentifier == null || wIdentifier.isEmpty()) {
            throw new Refusal(MISSING_PARAMETER, "missing parameter", "identifier");
        }
        if (mState.gates.containsKey(wIdentifier)) {
            throw new Refusal(GATE_ALREADY_REGISTERED, "gate already registered", wIdentifier);
        }
        Instant wNow = Instant.now();
        Gate wGate = new Gate();
        wGate.identifier = wIdentifier;
        wGate.name = str(aRequest, "gateName");
        wGate.address = str(aRequest, "address");
        wGate.dueDate = STAMP.format(wNow);
        wGate.updatedAt = STAMP.format(wNow);
        mState.gates.put(wIdentifier, wGate);
        addGateUser(wGate, aCaller, true);
        aChanged.add(aCaller);
        return status("gate added", wIdentifier);
    }

    /**
     * A new name or a new address. An admin renames the gate for all its users; a regular user
     * renames it for himself only. Only an admin changes the address.
     */
    private Object changeGate(User aCaller, String aGateIdentifier, JsonObject aRequest, Set<User> aChanged) {
        Gate wGate = gate(aGateIdentifier);
        GateUser wGateUser = gateUser(wGate, aCaller);
        if (aRequest.has("gateName")) {
            String wName = str(aRequest, "gateName");
            if (wName == null) {
                throw new Refusal(MISSING_PARAMETER, "missing parameter", "gateName");
            }
            if (wGateUser.admin) {
                wGate.name = wName;
                allUsersChanged(wGate, aChanged);
            } else {
                wGateUser.gateName = wName;
                aChanged.add(aCaller);
            }
        } else if (aRequest.has("address")) {
            admin(wGate, aCaller);
            wGate.address = str(aRequest, "address");
            allUsersChanged(wGate, aChanged);
        } else {
            throw new Refusal(MISSING_PARAMETER, "missing parameter", "gateName or address");
        }
        wGate.updatedAt = STAMP.format(Instant.now());
        return status("gate changed", aGateIdentifier);
    }

    //================================================================================
    // Users of a gate
    //================================================================================

    private Object gateUsers(User aCaller, String aGateIdentifier) {
        Gate wGate = gate(aGateIdentifier);
        admin(wGate, aCaller);
        List<Object> wUsers = new ArrayList<>();
        for (GateUser wGateUser : wGate.users.values()) {
            wUsers.add(obj("userObjectId", wGateUser.user.objectId,
                    "phoneNumber", wGateUser.user.phoneNumber,
                    "name", wGateUser.user.name,
                    "isAdmin", wGateUser.admin));
        }
        return obj("users", wUsers);
    }

    private Object gateAdmins(User aCaller, String aGateIdentifier) {
        Gate wGate = gate(aGateIdentifier);
        gateUser(wGate, aCaller);
        return obj("admins", admins(wGate));
    }

    /** Gives access to each phone number, making a user of those not known yet. */
    private Object addGateUsers(User aCaller, String aGateIdentifier, JsonObject aRequest, Set<User> aChanged) {
        Gate wGate = gate(aGateIdentifier);
        admin(wGate, aCaller);
        JsonArray wToAdd = array(aRequest, "usersToAdd");
        if (wToAdd == null || wToAdd.size() == 0) {
            throw new Refusal(MISSING_PARAMETER, "missing parameter", "usersToAdd");
        }
        for (JsonElement wEntry : wToAdd) {
            String wPhoneNumber = str(wEntry.getAsJsonObject(), "PhoneNumber");
            if (wPhoneNumber == null || phoneKey(wPhoneNumber).isEmpty()) {
                throw new Refusal(MISSING_PARAMETER, "missing parameter", "PhoneNumber");
            }
        }
        for (JsonElement wEntry : wToAdd) {
            JsonObject wUserToAdd = wEntry.getAsJsonObject();
            User wUser = mState.userByPhone(str(wUserToAdd, "PhoneNumber"));
            // A user who already has access keeps it as it is.
            if (!wGate.users.containsKey(phoneKey(wUser.phoneNumber))) {
                addGateUser(wGate, wUser, Boolean.TRUE.equals(bool(wUserToAdd, "isAdmin")));
                aChanged.add(wUser);
            }
        }
        return status("users added", String.valueOf(wToAdd.size()));
    }

    private User gateUserByObjectId(Gate aGate, String aUserObjectId) {
        User wUser = mState.userByObjectId(aUserObjectId);
        if (wUser == null) {
            throw new Refusal(USER_NOT_FOUND, "user not found", aUserObjectId);
        }
        gateUser(aGate, wUser);
        return wUser;
    }

    private Object setGateUserIsAdmin(User aCaller, String aGateIdentifier, String aUserObjectId, JsonObject aRequest, Set<User> aChanged) {
        Gate wGate = gate(aGateIdentifier);
        admin(wGate, aCaller);
        User wUser = gateUserByObjectId(wGate, aUserObjectId);
        Boolean wIsAdmin = bool(aRequest, "isAdmin");
        if (wIsAdmin == null) {
            throw new Refusal(MISSING_PARAMETER, "missing parameter", "isAdmin");
        }
        gateUser(wGate, wUser).admin = wIsAdmin;
        aChanged.add(wUser);
        return status(wIsAdmin ? "user set as admin" : "user unset as admin", aUserObjectId);
    }

    private Object removeGateUser(User aCaller, String aGateIdentifier, String aUserObjectId, Set<User> aChanged) {
        Gate wGate = gate(aGateIdentifier);
        admin(wGate, aCaller);
        User wUser = gateUserByObjectId(wGate, aUserObjectId);
        wGate.users.remove(phoneKey(wUser.phoneNumber));
        aChanged.add(wUser);
        return status("user removed", aUserObjectId);
    }

    //================================================================================
    // Schedules
    //================================================================================

    private static Map<String, Object> schedule(Schedule aSchedule) {
        return obj("object_id", aSchedule.objectId, "days", aSchedule.days, "from", aSchedule.from,
                "to", aSchedule.to);
    }

    /** The gate user of that phone number, whom only an admin or that user himself may see. */
    private GateUser scheduledUser(User aCaller, Gate aGate, String aPhoneNumber) {
        GateUser wCaller = gateUser(aGate, aCaller);
        User wUser = mState.users.get(phoneKey(aPhoneNumber));
        if (wUser == null) {
            throw new Refusal(USER_NOT_FOUND, "user number not found", aPhoneNumber);
        }
        GateUser wGateUser = gateUser(aGate, wUser);
        if (!wCaller.admin && wGateUser != wCaller) {
            throw new Refusal(NOT_AN_ADMIN, "not an admin of this gate", aCaller.phoneNumber + " is no admin of " + aGate.identifier);
        }
        return wGateUser;
    }

    private Object schedulers(User aCaller, String aGateIdentifier, String aPhoneNumber) {
        GateUser wGateUser = scheduledUser(aCaller, gate(aGateIdentifier), aPhoneNumber);
        List<Object> wGroups = new ArrayList<>();
        for (Group wGroup : wGateUser.groups) {
            List<Object> wSchedules = new ArrayList<>();
            for (Schedule wSchedule : wGroup.schedules) {
                wSchedules.add(schedule(wSchedule));
            }
            wGroups.add(obj("object_id", wGroup.objectId, "name", wGroup.name, "enabled", true,
                    "schedulers", wSchedules));
        }
        return obj("sharedSchedulers", false, "schedulerGroups", wGroups);
    }

    /** Replaces the schedules of the user's group; a user with none gets a new one. */
    private Object setSchedulers(User aCaller, String aGateIdentifier, String aPhoneNumber, JsonObject aRequest, Set<User> aChanged) {
        Gate wGate = gate(aGateIdentifier);
        admin(wGate, aCaller);
        GateUser wGateUser = scheduledUser(aCaller, wGate, aPhoneNumber);
        JsonArray wSent = array(aRequest, "schedulers");
        if (wSent == null) {
            throw new Refusal(MISSING_PARAMETER, "missing parameter", "schedulers");
        }
        List<Schedule> wSchedules = new ArrayList<>();
        for (JsonElement wEntry : wSent) {
            JsonObject wSentSchedule = wEntry.getAsJsonObject();
            Schedule wSchedule = new Schedule();
            wSchedule.from = integer(wSentSchedule, "from");
            wSchedule.to = integer(wSentSchedule, "to");
            JsonArray wDays = array(wSentSchedule, "days");
            if (wDays == null || wSchedule.from == null || wSchedule.to == null) {
                throw new Refusal(MISSING_PARAMETER, "missing parameter", "each scheduler needs days, from and to");
            }
            wSchedule.days = new ArrayList<>();
            for (JsonElement wDay : wDays) {
                wSchedule.days.add(wDay.getAsInt());
            }
            wSchedules.add(wSchedule);
        }

        Group wGroup;
        if (wGateUser.groups.isEmpty()) {
            wGroup = new Group();
            wGroup.objectId = mState.newObjectId("sg");
            wGroup.gate = wGate;
            wGroup.gateUser = wGateUser;
            wGroup.name = "default";
            wGateUser.groups.add(wGroup);
        } else {
            wGroup = wGateUser.groups.get(0);
        }
        wGroup.schedules.clear();
        for (Schedule wSchedule : wSchedules) {
            wSchedule.objectId = mState.newObjectId("s");
            wGroup.schedules.add(wSchedule);
        }
        aChanged.add(wGateUser.user);
        return status("schedulers saved", String.valueOf(wSchedules.size()));
    }

    private Object deleteScheduler(User aCaller, String aGroupId, String aSchedulerId, Set<User> aChanged) {
        Group wGroup = mState.findGroup(aGroupId);
        if (wGroup == null) {
            throw new Refusal(SCHEDULER_NOT_FOUND, "scheduler not found", aGroupId);
        }
        admin(wGroup.gate, aCaller);
        if (!wGroup.schedules.removeIf(wSchedule -> wSchedule.objectId.equals(aSchedulerId))) {
            throw new Refusal(SCHEDULER_NOT_FOUND, "scheduler not found", aSchedulerId);
        }
        aChanged.add(wGroup.gateUser.user);
        return status("scheduler deleted", aSchedulerId);
    }

    //================================================================================
    // Logs
    //================================================================================

    private Object insertLog(User aCaller, String aGateIdentifier, JsonObject aRequest) {
        Gate wGate = gate(aGateIdentifier);
        gateUser(wGate, aCaller);
        LogEntry wLog = new LogEntry();
        wLog.objectId = mState.newObjectId("l");
        wLog.stamp = STAMP.format(Instant.now());
        wLog.success = Boolean.TRUE.equals(bool(aRequest, "success"));
        wLog.userNumber = aCaller.phoneNumber;
        wLog.displayName = aCaller.name;
        wGate.logs.add(wLog);
        return status("log saved", wLog.objectId);
    }

    /** The gate's logs, newest first. */
    private Object logs(User aCaller, String aGateIdentifier) {
        Gate wGate = gate(aGateIdentifier);
        admin(wGate, aCaller);
        List<Object> wLogs = new ArrayList<>();
        for (int i = wGate.logs.size() - 1; i >= 0; i--) {
            LogEntry wLog = wGate.logs.get(i);
            wLogs.add(obj("objectId", wLog.objectId, "stamp", wLog.stamp, "success", wLog.success,
                    "userNumber", wLog.userNumber, "displayName", wLog.displayName));
        }
        return obj("logs", wLogs);
    }

    //================================================================================
    // JSON
    //================================================================================

    private static Map<String, Object> obj(Object... aKeysAndValues) {
        Map<String, Object> wObject = new LinkedHashMap<>();
        for (int i = 0; i < aKeysAndValues.length; i += 2) {
            wObject.put((String) aKeysAndValues[i], aKeysAndValues[i + 1]);
        }
        return wObject;
    }

    /** The body of an answer that carries only its outcome, as the OPNetAPIResp* models read it. */
    private static Map<String, Object> status(String aMessage, String aDetail) {
        return obj("message", aMessage, "detail", aDetail);
    }

    private static JsonElement value(JsonObject aObject, String aKey) {
        JsonElement wValue = aObject.get(aKey);
        return wValue == null || wValue.isJsonNull() ? null : wValue;
    }

    private static String str(JsonObject aObject, String aKey) {
        JsonElement wValue = value(aObject, aKey);
        return wValue == null ? null : wValue.getAsString();
    }

    private static Boolean bool(JsonObject aObject, String aKey) {
        JsonElement wValue = value(aObject, aKey);
        return wValue == null ? null : wValue.getAsBoolean();
    }

    private static Integer integer(JsonObject aObject, String aKey) {
        JsonElement wValue = value(aObject, aKey);
        return wValue == null ? null : wValue.getAsInt();
    }

    private static JsonArray array(JsonObject aObject, String aKey) {
        JsonElement wValue = value(aObject, aKey);
        return wValue == null ? null : wValue.getAsJsonArray();
    }
}
