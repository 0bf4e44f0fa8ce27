/*
 * Wraps a list of OPNetAPIRespSchedulerGroup under the schedulerGroups JSON key.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OPNetAPIReqSchedulerGroups {
    @Expose
    @SerializedName("schedulerGroups")
    private var listOfSchedulerGroups: List<OPNetAPIRespSchedulerGroup>? = null

    constructor()

    constructor(aListOfSchedulerGroups: List<OPNetAPIRespSchedulerGroup>?) {
        listOfSchedulerGroups = aListOfSchedulerGroups
    }

    companion object {
        private const val serialVersionUID = 3586585454193460761L
    }
}
