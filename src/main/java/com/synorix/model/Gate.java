/*
 * Client-side model of a Gate row on the Parse server. Key-based getters and setters expose its
 * identifier, address, coordinates, production code and scrambled flag. One static helper builds a
 * query by identifier, and another asks the is_gate_signed cloud function about a gate.
 */
package com.synorix.model;

import bolts.Task;

import com.parse.ParseClassName;
import com.parse.ParseCloud;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.HashMap;
import java.util.Map;

@ParseClassName("Gate")
public class Gate extends ParseObject
{
    private static final String IDENTIFIER_KEY = "identifier";
    private static final String ADDRESS_KEY = "address";
    private static final String LATITUDE_KEY = "latitude";
    private static final String LONGITUDE_KEY = "longitude";
    private static final String PRODUCTION_CODE = "ProductionCode";
    private static final String IS_SCRAMBLED_KEY = "isScrambled";

    public String getIdentifier()
    {
        return getString(IDENTIFIER_KEY);
    }

    public String getProductionCode()
    {
        return getString(PRODUCTION_CODE);
    }

    /**
     * getDouble yields 0 for a missing column, so an unset coordinate reads as 0.0.
     * ConfiguredGate.getGeoLocation builds a point from this value and the longitude.
     */
    public double getLatitude ()
    {
        return getDouble(LATITUDE_KEY);
    }

    public double getLongitude()
    {
        return getDouble (LONGITUDE_KEY);
    }

    public String getAddress()
    {
        return getString (ADDRESS_KEY);
    }

    public boolean isScrambled ()
    {
        return getBoolean(IS_SCRAMBLED_KEY);
    }

    public void setLatitude(double latitude)
    {
        put(LATITUDE_KEY, latitude);
    }

    public void setLongitude(double longitude)
    {
        put(LONGITUDE_KEY, longitude);
    }

    public void setIdentifier(String identifier)
    {
        put(IDENTIFIER_KEY, identifier);
    }

    public void setAddress(String address)
    {
        put(ADDRESS_KEY, address);
    }

    /**
     * Returns the query without running it, so the caller picks find, getFirst or a background
     * variant. Identifiers are matched exactly.
     */
    public static ParseQuery<Gate> getQueryWithIdentifier (String identifier)
    {
        ParseQuery<Gate> q = ParseQuery.getQuery(Gate.class);
        q.whereEqualTo(IDENTIFIER_KEY, identifier);
        return q;
    }

    /**
     * The result is typed as Object, and interpreting it is left to the caller.
     */
    public static Task<Object> CheckIfGateIsSigned(String identifier)
    {
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("gateIdentifier", identifier);
        return ParseCloud.callFunctionInBackground("is_gate_signed", parmas);
    }

}
