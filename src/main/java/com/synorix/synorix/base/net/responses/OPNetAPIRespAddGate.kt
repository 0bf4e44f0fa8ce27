/*
 * Carries the server's reply to adding a gate. Gson fills the four fields by their JSON keys, or
 * the second constructor sets them all at once.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OPNetAPIRespAddGate : Serializable {
    companion object {
        private const val serialVersionUID = -2433234771748631455L
    }

    constructor()

    constructor(status: String, message: String, detail: String, code: Long) {
        this.status = status
        this.message = message
        this.detail = detail
        this.code = code
    }

    /**
     * Starts at -1, so a reply without a code key still reads -1.
     */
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
