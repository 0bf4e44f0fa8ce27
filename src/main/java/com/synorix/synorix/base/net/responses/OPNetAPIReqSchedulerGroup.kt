/*
 * Names a group of OPNetAPIReqScheduler entries and gives it an enabled flag, which Gson maps to
 * JSON under schedulers, enabled and name.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OPNetAPIReqSchedulerGroup : Serializable {
    @Expose
    @SerializedName("schedulers")
    var listOfScheduler: ArrayList<OPNetAPIReqScheduler>? = ArrayList()

    @Expose
    @SerializedName("enabled")
    var enabled: Boolean? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    constructor()

    /**
     * The name and the enabled flag may be null, and the list passed in is stored as the same
     * instance, not a copy.
     */
    constructor(aName: String?, aEnabled: Boolean?, aListOfScheduler: ArrayList<OPNetAPIReqScheduler>) {
        enabled = aEnabled
        name = aName
        listOfScheduler = aListOfScheduler
    }

    companion object {
        private const val serialVersionUID = 349134206722010305L
    }
}
