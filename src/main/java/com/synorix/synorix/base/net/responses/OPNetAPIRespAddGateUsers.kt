/*
 * Carries the server's reply to adding users to a gate. Gson fills it through the empty
 * constructor, while the second constructor sets every field.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OPNetAPIRespAddGateUsers : Serializable {
    companion object {
        private const val serialVersionUID = -2423124176798081755L
    }

    constructor()

    constructor(status: String, message: String, detail: String, code: Long) {
        this.status = status
        this.message = message
        this.detail = detail
        this.code = code
    }

    /**
     * Defaults to -1, which stays when the JSON omits code; the string fields stay null instead.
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
