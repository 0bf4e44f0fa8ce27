/*
 * Gson body that carries a token under the JSON key "token", taken from the constructor.
 */
package com.synorix.synorix.base.net.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class NetAPIReqGates(aToken: String) : Serializable {

    @Expose
    @SerializedName("token")
    var token: String? = aToken
}
