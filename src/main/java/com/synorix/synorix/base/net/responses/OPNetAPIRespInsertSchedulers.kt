/*
 * Gson model of the reply to inserting schedulers: numeric code plus status, message and detail
 * strings.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OPNetAPIRespInsertSchedulers {
    /**
     * A missing "code" key leaves -1 in place, because Gson creates the object with the empty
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
        private const val serialVersionUID = 2323274749702481565L
    }
}
