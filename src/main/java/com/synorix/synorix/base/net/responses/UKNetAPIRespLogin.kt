package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * This class is used to retrieve the status of a login response.
 */
class UKNetAPIRespLogin : Serializable {

    /**
     * Only "status" is mapped, and Gson ignores any other keys in the login response.
     */
    @SerializedName("status")
    @Expose
    var status: String? = null


    /**
     * No args constructor for use in serialization
     *
     */
    constructor() {}

    /**
     *
     * @param status
     */
    constructor(status: String) : super() {

        this.status = status
    }

    /**
     * The value must stay the same for serialized login responses to deserialize.
     */
    companion object {
        /**
         * Serial version UID
         */
        private val serialVersionUID = 4244562578712393345L
    }
}
