package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * This class is used to retrieve the status of the last setGateScheduler
 */
class OPNetAPIRespSetGateScheduler : Serializable {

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
     * -1 remains when the response has no "code" key.
     */
    @SerializedName("code")
    @Expose
    var code: Long? = -1

    /**
     * No args constructor for use in serialization
     *
     */
    constructor() {}

    /**
     * All four arguments must be non-null here, unlike the nullable properties.
     */
    constructor(status: String, message: String, detail: String, code: Long) : super() {
        this.status = status
        this.message = message
        this.detail = detail
        this.code = code
    }

    companion object {
        /**
         * Changing this makes previously serialized instances fail to deserialize with
         * InvalidClassException.
         */
        private val serialVersionUID = -2433234771748631455L
    }
}
