/*
 * Holds the server's reply to deleting a gate user's scheduler: status, message, detail and a
 * code, each bound to its JSON key for Gson.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OPNetAPIRespDeleteGateUserScheduler : Serializable {
    companion object {
        private const val serialVersionUID = -2434312578742698355L
    }

    /**
     * Gson calls this empty constructor, so the field defaults below apply to any keys the reply
     * leaves out.
     */
    constructor()

    constructor(status: String, message: String, detail: String, code: Long) {
        this.status = status
        this.message = message
        this.detail = detail
        this.code = code
    }

    @Expose
    @SerializedName("code")
    var code: Long? = -1

    @Expose
    @SerializedName("status")
    var status: String? = null

    @Expose
    @SerializedName("message")
    var message: String? = null

    @Expose
    @SerializedName("detail")
    var detail: String? = null
}
