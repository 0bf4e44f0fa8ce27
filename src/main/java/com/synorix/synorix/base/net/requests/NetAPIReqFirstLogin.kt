/*
 * Carries the user's phone number, sent under the key UserPhoneNumber, for a first-login request.
 * The no-argument constructor leaves it null.
 */
package com.synorix.synorix.base.net.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NetAPIReqFirstLogin {

    @Expose
    @SerializedName("UserPhoneNumber")
    var userPhoneNumber: String? = null

    constructor()

    constructor(aUserPhoneNumber: String) {
        userPhoneNumber = aUserPhoneNumber
    }

    companion object {
        private val serialVersionUID = -2482253501791681455L
    }
}
