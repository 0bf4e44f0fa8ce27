/*
 * Serializable Gson model of the reply to inserting a log, with a numeric code and status, message
 * and detail strings.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OPNetAPIRespInsertLog :Serializable {
    /**
     * Defaults to -1, which stays when the JSON has no "code" key, because the no-arg constructor
     * runs first.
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
        private const val serialVersionUID = 3444212522739183315L
    }
}
