/*
 * Wraps a list of admin-flag objects under the JSON key users. Gson writes it as an array such as
 * [{"isAdmin":true}].
 */
package com.synorix.synorix.base.net.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OPNetAPIReqGateUsersAdmin : Serializable {

    @Expose
    @SerializedName("users")
    var users: List<OPNetAPIReqGateUserIsAdmin>? = null

    constructor(users: List<OPNetAPIReqGateUserIsAdmin>?) {
        this.users = users
    }

    companion object {
        private val serialVersionUID = -7827838396424620624L
    }

}
