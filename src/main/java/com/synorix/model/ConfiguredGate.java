/*
 * Maps one row of the server's GateUserJoinTable, which links a user either to a single gate or to
 * a location holding several gates, and carries per-link flags for admin rights, auto open and
 * notifications. Instance getters and setters read and write columns by key. Static helpers build
 * queries or call cloud functions and return Bolts tasks. The location-or-gate choice recurs
 * throughout: when the location pointer is set it wins, and otherwise the single gate pointer
 * supplies the gates, address and coordinates.
 */
package com.synorix.model;

import android.util.Log;

import bolts.Task;

import com.crashlytics.android.Crashlytics;
import com.parse.ParseClassName;
import com.parse.ParseCloud;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ParseClassName("GateUserJoinTable")
public class ConfiguredGate extends ParseObject implements Serializable
{
    /**
     * Column names of the server row; each getter and setter below reads or writes the column
     * named by one of these keys.
     */
    private static final String GATE_KEY = "gate";
    private static final String AUTO_OPEN_KEY = "autoOpen";
    private static final String DUE_DATE_KEY = "DueDate";
    private static final String LOCATION_KEY = "location";
    private static final String SHOW_NOTIFICATION_KEY = "showNotification";
    private static final String NAME_KEY = "name";
    private static final String USER_KEY = "user";
    private static final String IS_ADMIN_KEY = "isAdmin";
    private static final String OBJECTID_KEY = "objectId";
    private static final String UPDATED_AT_KEY = "updatedAt";

    /**
     * Pointer getters cast the stored ParseObject to the registered subclass and return null when
     * the pointer is unset; the pointed object's own fields are readable only once it has been
     * included in a query or fetched.
     */
    public Gate getGate ()
    {
        return (Gate)getParseObject(GATE_KEY);
    }

    public User getUser ()
    {
        return (User)getParseObject(USER_KEY);
    }

    public Location getLocation ()
    {
        return (Location)getParseObject(LOCATION_KEY);
    }

    /**
     * getBoolean yields false for a missing column, so an unset flag here, and in the two flag
     * getters below, reads as off.
     */
    public boolean isAdmin ()
    {
        return getBoolean(IS_ADMIN_KEY);
    }

    public void setAdmin (boolean isAdmin)
    {
        put(IS_ADMIN_KEY, isAdmin);
    }

    public String getName ()
    {
        return getString(NAME_KEY);
    }

    public Date getDueDate ()
    {
        return getDate(DUE_DATE_KEY);
    }

    public Date getUpdatedDate ()
    {
        return getUpdatedAt();
    }

    public void setName (String name)
    {
        put(NAME_KEY, name);
    }

    public boolean shouldShowNotification ()
    {
        return getBoolean(SHOW_NOTIFICATION_KEY);
    }

    public boolean shouldAutoOpen ()
    {
        return getBoolean(AUTO_OPEN_KEY);
    }

    public void setShowNotification (boolean showNotification)
    {
        put(SHOW_NOTIFICATION_KEY, showNotification);
    }

    public void setAutoOpen (boolean autoOpen)
    {
        put(AUTO_OPEN_KEY, autoOpen);
    }

    /**
     * Reads only from the device's local datastore, so it sees only links pinned earlier by
     * ConfiguredGates.updateFromServer or cacheGate. The includes pull in the gate, the location
     * and, through the dotted path "location.gates", the gates of that location.
     */
    public static Task<List<ConfiguredGate>> getCachedGates ()
    {
        ParseQuery<ConfiguredGate> q = ParseQuery.getQuery (ConfiguredGate.class);
        q.include (GATE_KEY);
        q.include (LOCATION_KEY);
        q.include (Location.createGatesInclude(LOCATION_KEY));
        q.fromLocalDatastore();

        return q.findInBackground();
    }

    /**
     * Finds the rows that share this link's target: rows with the same gate when one is set,
     * otherwise rows with the same location. Each row's user is included so its fields can be read
     * without a further fetch.
     */
    public static Task<List<ConfiguredGate>> getOtherUsers (ConfiguredGate configuredGate)
    {
        ParseQuery<ConfiguredGate> q = ParseQuery.getQuery (ConfiguredGate.class);
        if (configuredGate.getGate() != null)
            q.whereEqualTo(GATE_KEY, configuredGate.getGate());
        else
            q.whereEqualTo(LOCATION_KEY, configuredGate.getLocation());

        q.include(USER_KEY);
        return q.findInBackground();
    }

    /**
     * Server query for all links of one user, with the same includes as getCachedGates so the
     * location-or-gate accessors work on the results without extra fetches.
     */
    public static Task<List<ConfiguredGate>> getGatesForUser (User user)
    {
        ParseQuery<ConfiguredGate> q = ParseQuery.getQuery (ConfiguredGate.class);
        q.whereEqualTo(USER_KEY, user);
        q.include (GATE_KEY);
        q.include (LOCATION_KEY);
        q.include (Location.createGatesInclude(LOCATION_KEY));

        return q.findInBackground();
    }

    /**
     * Sends the add_user cloud call. locationId takes precedence over identifier. If both are
     * null, an error is logged to Crashlytics and the call still goes out with neither key.
     */
    public static Task<ConfiguredGate> addUser (String locationId, String identifier, String phoneNumber, boolean isAdmin, boolean sms)
    {
        HashMap<String, Object> params = new HashMap<>();

        if (locationId != null)
            params.put("locationId", locationId);
        else if (identifier != null)
            params.put("identifier", identifier);
        else
            Crashlytics.log (Log.ERROR, "SYNORIX1", "both location and identifier are null");

        params.put("sms", sms);
        params.put("isAdmin", isAdmin);
        params.put("phoneNumber", phoneNumber);

        return ParseCloud.callFunctionInBackground("add_user", params);
    }

    /**
     * Passes the caller's map unchanged to the add_gate cloud function, so the caller chooses the
     * parameter names.
     */
    public static Task<ConfiguredGate> addGate (Map<String, Object> params)
    {
        return ParseCloud.callFunctionInBackground("add_gate", params);
    }

    /**
     * For a location link this returns the location's gate list. Otherwise it returns a
     * one-element list of the single gate, which cannot be modified.
     */
    public List<Gate> getGates ()
    {
        Location location = getLocation();
        if (location != null)
        {
            return location.getGates();
        }
        else
            return Collections.singletonList(getGate());
    }

    /**
     * Address and coordinates follow the same rule. For a gate-only link, the geo point is built
     * from the gate's separate latitude and longitude columns.
     */
    public String getAddress()
    {
        if (getLocation() != null)
            return getLocation().getAddress ();
        else
            return getGate().getAddress();
    }

    public ParseGeoPoint getGeoLocation ()
    {
        if (getLocation() != null)
            return getLocation().getLocation();
        else
            return new ParseGeoPoint (getGate().getLatitude(), getGate().getLongitude());
    }

    /**
     * Returns null for a location link and the gate's identifier for a single-gate link.
     */
    public String getParentGateId ()
    {
        return getLocation() != null ? null : getGate().getIdentifier();
    }

    /**
     * Calls change_user_admin_status with the new flag, the gate identifier, the target user id
     * and the location id. Each id is put into the map as given, null included.
     */
    public static Task<Object> ChangeUserAdminState(boolean isAdmin, String UserNumber,String gateId,String locationId)
    {

        Map<String,Object> parmas =  new HashMap<String, Object>();
        if(isAdmin) //Add Admin
        {
            parmas.put("isAdmin", true);
        }

        else //Make normal
        {
            parmas.put("isAdmin",false);
        }
        parmas.put("identifier",gateId);
        parmas.put("userId",UserNumber);
        parmas.put("locationId",locationId);

        return ParseCloud.callFunctionInBackground("change_user_admin_status",parmas);
    }
}
