/*
 * Reads a single token value from a JSON reply through Gson's mapping of the token key.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NetAPIRespLogin {
    @Expose
    @SerializedName("token")
    var token: String? = null

    /**
     * Leaves token null until Gson or the other constructor sets it.
     */
    constructor()

    constructor(aToken: String) {
        token = aToken
    }

    companion object {
        private const val serialVersionUID = -2482234701791681455L
    }
}
