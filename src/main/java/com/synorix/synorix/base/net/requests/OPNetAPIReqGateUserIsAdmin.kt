/*
 * Holds one nullable admin flag under the JSON key isAdmin. The no-argument constructor leaves it
 * null.
 */
package com.synorix.synorix.base.net.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OPNetAPIReqGateUserIsAdmin : Serializable {

    @Expose
    @SerializedName("isAdmin")
    var admin: Boolean? = null

    constructor()

    constructor(aIsAdmin: Boolean?) {
        admin = aIsAdmin
    }

    companion object {
        private val serialVersionUID = -4012423045578208635L
    }

}
