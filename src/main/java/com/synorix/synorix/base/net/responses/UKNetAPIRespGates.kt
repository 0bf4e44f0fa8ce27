package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * This class is used to retrieve the response from the gates request
 */
class UKNetAPIRespGates : Serializable {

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
     * -1 is the value left when the JSON omits "code".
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
        /**
         * Altering it breaks deserialization of instances written with the current value.
         */
        private val serialVersionUID = 3244562522742298305L
    }
}
