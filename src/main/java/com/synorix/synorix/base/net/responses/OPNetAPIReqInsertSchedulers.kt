/*
 * Packs a list of OPNetAPIReqScheduler entries into one JSON object under the schedulers key.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OPNetAPIReqInsertSchedulers : Serializable {
    @Expose
    @SerializedName("schedulers")
    var listOfScheduler: List<OPNetAPIReqScheduler>? = null

    constructor()

    constructor(aListOfScheduler: List<OPNetAPIReqScheduler>) {
        listOfScheduler = aListOfScheduler
    }

    companion object {
        private const val serialVersionUID = -244794206723610305L
    }
}
