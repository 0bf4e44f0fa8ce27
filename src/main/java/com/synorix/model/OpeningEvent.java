/*
 * Records each attempt to open a gate as an OpeningEvent row and reads such rows back. Callers
 * build an event with OpeningEventBuilder, whose success or error call writes a row with the gate
 * identifier, try count, test and auto-open flags, and the current user's username. History lists
 * come from two cloud functions, one by location and one by gate. getUser resolves an event's
 * username to a User through a cache in UserNameMapper.
 */
package com.synorix.model;

import android.support.annotation.Nullable;

import bolts.Task;

import com.synorix.model.mapper.UserNameMapper;
import com.synorix.util.ParseObjectUtils;
import com.parse.ParseClassName;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.HashMap;
import java.util.List;

@ParseClassName("OpeningEvent")
public class OpeningEvent extends ParseObject
{
    private static final String SUCCESS_KEY = "success";
    private static final String GATE_IDENTIFIER_KEY = "gateIdentifier";
    private static final String TRIES_KEY = "tries";
    private static final String IS_AUTO_OPEN_KEY = "isAutoOpen";
    private static final String IS_TEST_KEY = "isTest";
    private static final String USERNAME_KEY = "username";

    public String getGateIdentifier ()
    {
        return getString(GATE_IDENTIFIER_KEY);
    }

    public boolean isSuccess ()
    {
        return getBoolean(SUCCESS_KEY);
    }

    public boolean isAutoOpen ()
    {
        return getBoolean(IS_AUTO_OPEN_KEY);
    }

    public int getTries ()
    {
        return getInt(TRIES_KEY);
    }

    /**
     * Looks the username up in UserNameMapper first. On a miss it runs a blocking getFirst query
     * on the calling thread and caches the user it finds. Any ParseException, including no
     * matching user, yields null and caches nothing.
     */
    @Nullable
    public User getUser ()
    {
        String username = (String) get (USERNAME_KEY);
        User u = UserNameMapper.get().getUser (username);
        if (u == null)
        {
            try
            {
                u = User.getQueryWithUsername (username).getFirst();

                UserNameMapper.get().add(username, u);
            }
            catch (ParseException e)
            {
                u = null;
            }
        }

        return u;
    }

    public static Task<List<OpeningEvent>> getEventByLocation (String locationId)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put ("locationId", locationId);
        return ParseCloud.callFunctionInBackground ("get_all_opens_for_location", params);
    }

    public static Task<List<OpeningEvent>> getEventByGate (String gateIdentifier)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put ("gateIdentifier", gateIdentifier);
        return ParseCloud.callFunctionInBackground ("get_all_opens_for_gate", params);
    }

    /**
     * Needs a logged-in user, because the username is read from User.me(). The row is saved in the
     * background through ParseObjectUtils, and no result reaches the caller.
     */
    private static void sendEvent(String identifier, int tries, boolean isTest, boolean success, boolean isAutoOpen)
    {
        OpeningEvent event = new OpeningEvent ();
        event.put(GATE_IDENTIFIER_KEY, identifier);
        event.put(IS_AUTO_OPEN_KEY, isAutoOpen);
        event.put(IS_TEST_KEY, isTest);
        event.put(SUCCESS_KEY, success);
        event.put(TRIES_KEY, tries);
        event.put(USERNAME_KEY, User.me ().getUsername());

        ParseObjectUtils.saveObjectInBackgraund(event);

    }
    /**
     * Defaults are one try, not auto open, not a test, and a null identifier until it is set. Each
     * setter returns the builder for chaining. success() or error() sends the event, and a further
     * call sends another row.
     */
    public static class OpeningEventBuilder
    {
        private String identifier;
        private boolean isAutoOpen;
        private int tries;
        private boolean isTest;

        public OpeningEventBuilder()
        {
            isAutoOpen = false;
            tries = 1;
        }

        public static OpeningEventBuilder newBuilder()
        {
            return new OpeningEventBuilder();
        }

        public OpeningEventBuilder setIsTest(boolean isTest)
        {
            this.isTest = isTest;
            return this;
        }

        public OpeningEventBuilder setTries(int tries)
        {
            this.tries = tries;
            return this;
        }

        public OpeningEventBuilder setAutoOpen()
        {
            this.isAutoOpen = true;
            return this;
        }

        public OpeningEventBuilder setIdentifier(String identifier)
        {
            this.identifier = identifier;
            return this;
        }

        public void success()
        {
            sendEvent(true);
        }

        public void error()
        {
            sendEvent(false);
        }

        private void sendEvent(boolean success)
        {
            OpeningEvent.sendEvent(identifier, tries, isTest, success, isAutoOpen);
        }
    }
}
