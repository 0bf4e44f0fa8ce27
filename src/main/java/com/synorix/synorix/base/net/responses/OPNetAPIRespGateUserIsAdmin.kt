/*
 * Serializable Gson model of a reply carrying a numeric code with status, message and detail
 * strings.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OPNetAPIRespGateUserIsAdmin : Serializable {
    /**
     * Starts at -1, so a reply without a "code" key keeps -1, because Gson runs the no-arg
     * constructor and its initializers before filling fields.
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
        private const val serialVersionUID = 2433334571742638455L
    }
}
