/*
 * Holds one user entry with an admin flag and a phone number, which Gson maps under the keys
 * isAdmin and PhoneNumber. OPNetAPIReqAddGateUsers carries a list of these entries.
 */
package com.synorix.synorix.base.net.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OPNetAPIReqAddGateUser implements Serializable {

    /******************************************************************************************************************************************************
     * S T A T I C   S E C T I O N
     ****************************************************************************************************************************************************/
    private static final long serialVersionUID = 7828260354704122787L;

    /******************************************************************************************************************************************************
     * C L A S S   S E C T I O N
     ****************************************************************************************************************************************************/
    @SerializedName("isAdmin")
    @Expose
    private Boolean isAdmin;

    /**
     * This JSON key starts with an uppercase P, unlike isAdmin, so changing the annotation value
     * changes the JSON produced.
     */
    @SerializedName("PhoneNumber")
    @Expose
    private String phoneNumber;

    public OPNetAPIReqAddGateUser() {}

    /**
     * Either argument may be null. Gson's default settings leave null fields out, so a null flag
     * or number is then missing from the JSON.
     */
    public OPNetAPIReqAddGateUser(Boolean isAdmin, String phoneNumber) {
        this.isAdmin = isAdmin;
        this.phoneNumber = phoneNumber;
    }

    public Boolean getAdmin() {
        return isAdmin;
    }

    public void setAdmin(Boolean admin) {
        isAdmin = admin;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
