/*
 * Wraps one user token in a JSON body under the key user_token, using Gson's Expose and
 * SerializedName mapping.
 */
package com.synorix.synorix.base.net.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UKNetAPIReqLogin {
    @Expose
    @SerializedName("user_token")
    var userToken: String? = null

    /**
     * Requires a non-null token, and the class has no no-argument constructor.
     */
    constructor(aUserToken: String) {
        userToken = aUserToken
    }

    companion object {
        private val serialVersionUID = 1482453506723681955L
    }
}
