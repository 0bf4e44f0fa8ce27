/*
 * Holds a phone number and a verification code, sent under the keys UserPhoneNumber and
 * UserVerificationCode. Both are required when the object is built.
 */
package com.synorix.synorix.base.net.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NetAPIReqLogin(aUserPhoneNumber: String, aUserVerificationCode: String) {

    @Expose
    @SerializedName("UserPhoneNumber")
    var userPhoneNumber: String? = null
    @Expose
    @SerializedName("UserVerificationCode")
    var userVerificationCode: String? = null

    /**
     * The init block runs after the property initializers, so the null defaults are always
     * replaced by the constructor arguments.
     */
    init {
        userPhoneNumber = aUserPhoneNumber
        userVerificationCode = aUserVerificationCode
    }

    companion object {
        private val serialVersionUID = -2482253501723681455L
    }
}
