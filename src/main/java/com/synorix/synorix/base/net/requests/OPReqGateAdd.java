/*
 * Gathers the values that describe a gate as Gson-mapped fields: identifier, address, coordinates,
 * display name, subscription, user limit and reseller code. Each value is only stored and
 * returned, and none is checked.
 */
package com.synorix.synorix.base.net.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OPReqGateAdd implements Serializable {

    /******************************************************************************************************************************************************
     * S T A T I C   S E C T I O N
     ****************************************************************************************************************************************************/
    private static final long serialVersionUID = -4458491368382228770L;

    /******************************************************************************************************************************************************
     * C L A S S   S E C T I O N
     ****************************************************************************************************************************************************/
    @SerializedName("identifier")
    @Expose
    private String identifier;

    @SerializedName("address")
    @Expose
    private String address;

    /**
     * Longitude is declared before latitude, but the constructor takes latitude first. Gson names
     * each field by its annotation, so the order of the fields does not change the keys.
     */
    @SerializedName("longitude")
    @Expose
    private Double longitude;

    @SerializedName("latitude")
    @Expose
    private Double latitude;

    @SerializedName("gateName")
    @Expose
    private String gateName;

    @SerializedName("subscription")
    @Expose
    private String subscription;

    /**
     * The users limit is a String, not a number, so it reaches the JSON as a quoted value such as
     * "10" rather than 10.
     */
    @SerializedName("usersLimit")
    @Expose
    private String usersLimit;

    @SerializedName("resellerCode")
    @Expose
    private String resellerCode;

    public OPReqGateAdd() {}

    /**
     * Mind the parameter order: latitude comes before longitude. A call passing 10.0 then 20.0 in
     * those places sets latitude to 10.0 and longitude to 20.0, even though the body assigns
     * longitude first.
     */
    public OPReqGateAdd(String identifier, String address, Double latitude, Double longitude, String gateName, String subscription, String usersLimit, String resellerCode) {
        this.identifier = identifier;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.gateName = gateName;
        this.subscription = subscription;
        this.usersLimit = usersLimit;
        this.resellerCode = resellerCode;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getGateName() {
        return gateName;
    }

    public void setGateName(String gateName) {
        this.gateName = gateName;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public String getUsersLimit() {
        return usersLimit;
    }

    public void setUsersLimit(String usersLimit) {
        this.usersLimit = usersLimit;
    }

    public String getResellerCode() {
        return resellerCode;
    }

    public void setResellerCode(String resellerCode) {
        this.resellerCode = resellerCode;
    }
}
