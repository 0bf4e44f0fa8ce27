/*
 * Holds the server's answer to renaming a gate, with the same four fields as the other status
 * replies and a -1 default for code.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OPNetAPIRespChangeGateName : Serializable {
    companion object {
        private const val serialVersionUID = 3444212522739183315L
    }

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

    /**
     * Stays null whenever the reply has no detail key, so readers must check it before use.
     */
    @Expose
    @SerializedName("detail")
    var detail: String? = null
}
