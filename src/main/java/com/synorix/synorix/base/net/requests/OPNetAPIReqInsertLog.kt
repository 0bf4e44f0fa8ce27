/*
 * Holds a log entry: a success flag, a count of tries and log text, under the keys success, tries
 * and log.
 */
package com.synorix.synorix.base.net.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OPNetAPIReqInsertLog : Serializable {

    @Expose
    @SerializedName("success")
    var success: Boolean? = null

    @Expose
    @SerializedName("tries")
    var tries: Int? = null

    @Expose
    @SerializedName("log")
    var log: String? = null

    constructor()

    /**
     * Every argument may be null, and each one is stored as given.
     */
    constructor(aSuccess: Boolean?, aTries: Int?, aLog: String?) {
        success = aSuccess
        tries = aTries
        log = aLog
    }

    companion object {
        private val serialVersionUID = 3015428069578233335L
    }

}
