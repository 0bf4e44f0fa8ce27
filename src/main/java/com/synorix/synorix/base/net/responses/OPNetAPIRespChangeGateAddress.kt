/*
 * Holds the status, message, detail and numeric code the server returns after a gate address
 * change, read by Gson from the matching JSON keys.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OPNetAPIRespChangeGateAddress : Serializable {
    companion object {
        /**
         * Java serialization compares this value when it reads a stream back, so changing it makes
         * stored instances fail to load.
         */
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

    @Expose
    @SerializedName("detail")
    var detail: String? = null
}
