/*
 * Holds the outcome of an updateScheduler call as four nullable fields that Gson fills by their
 * JSON keys; the no-argument constructor keeps the defaults, while the four-argument one sets
 * every field from non-null values.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * This class is used to retrieve the response from updateScheduler
 */
class OPNetAPIRespUpdateScheduler : Serializable {

    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("detail")
    @Expose
    var detail: String? = null
    /**
     * Starts at -1, so a reply read through the no-argument constructor without a "code" key keeps
     * -1 rather than null.
     */
    @SerializedName("code")
    @Expose
    var code: Long? = -1

    /**
     * No args constructor for use in serialization
     *
     */
    constructor() {}

    constructor(status: String, message: String, detail: String, code: Long) : super() {

        this.status = status
        this.message = message
        this.detail = detail
        this.code = code
    }

    companion object {
        private val serialVersionUID = 1985318578336189315L
    }
}
