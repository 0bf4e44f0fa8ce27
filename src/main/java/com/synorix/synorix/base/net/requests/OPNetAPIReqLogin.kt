/*
 * Holds a phone number, a user token and a display name under the keys UserPhoneNumber, UserToken
 * and DisplayName. All three properties are non-null strings.
 */
package com.synorix.synorix.base.net.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OPNetAPIReqLogin(aUserPhoneNumber: String, aUserToken: String, aDisplayName: String?) {

    @Expose
    @SerializedName("UserPhoneNumber")
    var userPhoneNumber: String = ""
    @Expose
    @SerializedName("UserToken")
    var userToken: String = ""
    @Expose
    @SerializedName("DisplayName")
    var displayName: String = ""

    /**
     * The fields are set to empty strings first and then to the arguments. A null display name is
     * stored as "", so OPNetAPIReqLogin("5550100", "t", null) sends DisplayName as "".
     */
    init {
        userPhoneNumber = ""
        userToken = ""
        displayName = ""

        userPhoneNumber = aUserPhoneNumber
        userToken = aUserToken
        if (aDisplayName == null) {
            displayName = ""
        } else {
            displayName = aDisplayName
        }
    }

    companion object {
        private val serialVersionUID = -2422253301723681445L
    }
}
