/*
 * Wraps a list of OPNetAPIReqAddGateUser entries so that Gson writes them as one JSON array under
 * the key usersToAdd.
 */
package com.synorix.synorix.base.net.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OPNetAPIReqAddGateUsers implements Serializable {

    /******************************************************************************************************************************************************
     * S T A T I C   S E C T I O N
     ****************************************************************************************************************************************************/
    private static final long serialVersionUID = 6799736946650924162L;

    /******************************************************************************************************************************************************
     * C L A S S   S E C T I O N
     ****************************************************************************************************************************************************/
    @SerializedName("usersToAdd")
    @Expose
    private List<OPNetAPIReqAddGateUser> mUsers;

    public OPNetAPIReqAddGateUsers() {}

    /**
     * Keeps the given list itself rather than a copy. Later changes to that list therefore show in
     * this object and in any JSON made afterwards. The setter below behaves the same way.
     */
    public OPNetAPIReqAddGateUsers(List<OPNetAPIReqAddGateUser> list) {
        mUsers = list;
    }

    public List<OPNetAPIReqAddGateUser> getUsers() {
        return mUsers;
    }

    public void setUsers(List<OPNetAPIReqAddGateUser> users) {
        this.mUsers = users;
    }
}
