/*
 * Serializable Gson model of one gate user, mapping JSON keys to nullable string fields, plus an
 * admin flag read from "isAdmin" that defaults to false. Gson fills it through the empty
 * constructor, so any key missing from the JSON keeps its default. The second constructor sets
 * every field directly when the user is built in code.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OPNetAPIRespGateUser : Serializable {
    @SerializedName("gateUserObjId")
    @Expose
    var gateUserObjId: String? = null
    @SerializedName("userObjectId")
    @Expose
    var userObjectId: String? = null
    @SerializedName("phoneNumber")
    @Expose
    var phoneNumber: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("isAdmin")
    @Expose
    var admin: Boolean= false

    constructor()
    constructor(aGateUserObjId: String, aUserObjectId: String, aPhoneNumber: String, aName: String, aIsAdmin: Boolean) {
        gateUserObjId = aGateUserObjId
        userObjectId = aUserObjectId
        phoneNumber = aPhoneNumber
        name = aName
        admin = aIsAdmin
    }

    companion object {
        private const val serialVersionUID = -3784348666536027165L
    }
}
