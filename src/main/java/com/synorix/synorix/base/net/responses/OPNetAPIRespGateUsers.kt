/*
 * Gson model of a reply whose "users" array becomes a list of gate users; the list stays null when
 * the key is absent.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OPNetAPIRespGateUsers {
    @SerializedName("users")
    @Expose
    var users: List<OPNetAPIRespGateUser>? = null

    constructor()

    constructor(users: List<OPNetAPIRespGateUser>) {
        this.users = users
    }

    companion object {
        private const val serialVersionUID = -2423224171718641465L
    }
}
