/*
 * Carries a success flag, an open flag and a log text as one JSON body, which Gson writes under
 * the keys is_success, is_open and log.
 */
package com.synorix.synorix.base.net.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UKNetAPIReqLog {
    @Expose
    @SerializedName("is_success")
    var isSuccess: Boolean? = null

    @Expose
    @SerializedName("is_open")
    var isOpen: Boolean? = null

    @Expose
    @SerializedName("log")
    var log: String? = null

    /**
     * The only constructor takes non-null values, so a newly built instance has all three fields
     * set until someone reassigns them.
     */
    constructor(aIsSuccess: Boolean, aIsOpen: Boolean, aLog: String) {
        isSuccess = aIsSuccess
        isOpen = aIsOpen
        log = aLog
    }

    companion object {
        private val serialVersionUID = 1482453501111181955L
    }
}
