/*
 * Serializable Gson model of the reply to removing a gate user, with a numeric code and status,
 * message and detail strings.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OPNetAPIRespRemoveGateUser : Serializable {
    /**
     * Keeps -1 when the response omits "code", because Gson fills an object made by the no-arg
     * constructor.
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
        private const val serialVersionUID = 2439312571742638855L
    }
}
