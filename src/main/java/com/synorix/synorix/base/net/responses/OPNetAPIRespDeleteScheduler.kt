/*
 * Carries the server's reply to deleting a scheduler, with the four status fields filled by Gson
 * or by the second constructor.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OPNetAPIRespDeleteScheduler : Serializable {
    companion object {
        private const val serialVersionUID = -4484312578732188355L
    }

    constructor()

    constructor(status: String, message: String, detail: String, code: Long) {
        this.status = status
        this.message = message
        this.detail = detail
        this.code = code
    }

    /**
     * A reply without the code key leaves this at -1 rather than null.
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
