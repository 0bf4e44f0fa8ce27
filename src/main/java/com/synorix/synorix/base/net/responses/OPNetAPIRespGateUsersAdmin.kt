/*
 * Gson model of a reply holding a numeric code and status, message and detail strings. The second
 * constructor lets code build the same reply without parsing JSON.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OPNetAPIRespGateUsersAdmin {
    /**
     * -1 is kept when the reply has no "code" key, since Gson goes through the empty constructor.
     */
    @SerializedName("code")
    @Expose
    var code: Long? = -1

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("detail")
    @Expose
    var detail: String? = null

    constructor()
    constructor(status: String, message: String, detail: String, code: Long) {
        this.status = status
        this.message = message
        this.detail = detail
        this.code = code
    }

    companion object {
        private const val serialVersionUID = -2423274771798681455L
    }
}
