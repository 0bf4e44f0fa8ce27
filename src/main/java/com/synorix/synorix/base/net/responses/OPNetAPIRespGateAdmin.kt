/*
 * Pairs an admin's phone number with a name, read by Gson from the phoneNumber and name keys or
 * set by the two-argument constructor.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OPNetAPIRespGateAdmin : Serializable {
    companion object {
        private const val serialVersionUID = 4684348166536046864L
    }

    constructor()

    constructor(aPhoneNumber: String, aName: String) {
        this.phoneNumber = aPhoneNumber
        this.name = aName
    }

    /**
     * Null when the key is missing.
     */
    @Expose
    @SerializedName("phoneNumber")
    var phoneNumber: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null
}
