/*
 * Holds the message, detail text and numeric code that Gson reads from a JSON reply, and each
 * field stays null when its key is absent.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class NetAPIRespFirstLogin : Serializable {
    @Expose
    @SerializedName("message")
    var message: String? = null

    @Expose
    @SerializedName("detail")
    var detail: String? = null

    @Expose
    @SerializedName("code")
    var code: Int? = null

    /**
     * Gson can use this empty constructor to create the object before it fills the fields.
     */
    constructor()

    /**
     * Both strings must be non-null here, but code may be passed as null.
     */
    constructor(message: String, detail: String, code: Int?) {
        this.message = message
        this.detail = detail
        this.code = code
    }

    companion object {
        private const val serialVersionUID = -2482268701791681455L
    }
}
