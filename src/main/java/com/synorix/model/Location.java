/*
 * Parse model for a Location row that groups several gates under one address and geo point.
 * createGatesInclude builds the dotted include path that makes queries load a location's gates
 * along with it.
 */
package com.synorix.model;

import com.parse.ParseClassName;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.util.List;

@ParseClassName("Location")
public class Location extends ParseObject
{
    private static final String LOCATION_KEY = "location";
    private static final String GATES_KEY = "gates";
    private static final String ADDRESS_KEY = "address";
    private static final String OBJECTID_KEY = "objectId";

    /**
     * Example: createGatesInclude("location") gives "location.gates".
     */
    public static String createGatesInclude(String parent)
    {
        return String.format("%s.%s", parent, GATES_KEY);
    }
    public String getId ()
    {
        return getString(OBJECTID_KEY);
    }

    /**
     * Holds gate pointers whose fields are loaded only through an include or a fetch, as
     * ConfiguredGates.fetchGate does.
     */
    public List<Gate> getGates ()
    {
        return getList(GATES_KEY);
    }

    public String getAddress ()
    {
        return getString (ADDRESS_KEY);
    }

    public ParseGeoPoint getLocation ()
    {
        return getParseGeoPoint(LOCATION_KEY);
    }
}
