package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * This class is used to represent a scheduler group in a response
 */
class OPNetAPIRespSchedulerGroup : Serializable {

    @SerializedName("schedulers")
    @Expose
    var listOfScheduler: ArrayList<OPNetAPIRespScheduler>?

    @SerializedName("object_id")
    @Expose
    var objectId: String?

    @SerializedName("enabled")
    @Expose
    var enabled: Boolean?

    @SerializedName("name")
    @Expose
    var name: String?

    init {
        // Runs ahead of every constructor body, so Gson's no-args path leaves an empty list when
        // "schedulers" is absent; the other fields stay null.
        this.objectId = null
        this.enabled = null
        this.name = null
        this.listOfScheduler = ArrayList()
    }

    /**
     * No args constructor for use in serialization
     */
    constructor() {}

    /**
     * Constructor for the OPNetAPIRespSchedulerGroup class.
     */
    constructor(aObjectId: String?, aName:String?, aEnabled: Boolean?, aListOfScheduler: ArrayList<OPNetAPIRespScheduler>) {
        this.objectId = aObjectId
        this.enabled = aEnabled
        this.name = aName
        // Stores the caller's list itself, so later changes to that list show up here.
        this.listOfScheduler = aListOfScheduler
    }

    companion object {
        private val serialVersionUID = 319134109722613305L
    }

}
