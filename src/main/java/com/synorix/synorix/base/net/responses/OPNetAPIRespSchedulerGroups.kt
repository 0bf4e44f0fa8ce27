package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This class is used to retrieve the response from the scheduler groups request
 */
class OPNetAPIRespSchedulerGroups {

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("object_id")
    @Expose
    var objectId: String? = null

    private val serialVersionUID = 3961850954193460761L

    @SerializedName("sharedSchedulers")
    @Expose
    var sharedSchedulers: Boolean? = null

    /**
     * Stays null when "schedulerGroups" is absent, since there is no empty-list default here.
     */
    @SerializedName("schedulerGroups")
    @Expose
    var listOfSchedulerGroups: List<OPNetAPIRespSchedulerGroup>? = null

    /**
     * No args constructor for use in serialization
     *
     */
    constructor() {
        // Replaces the null initializer, so a response without "sharedSchedulers" reads as false
        // when Gson uses this constructor.
        this.sharedSchedulers = false
    }

    /**
     *
     * @param aSharedSchedulers
     * @param aListOfSchedulerGroups
     */
    constructor(aSharedSchedulers: Boolean?, aListOfSchedulerGroups: List<OPNetAPIRespSchedulerGroup>?) : super() {
        this.sharedSchedulers = aSharedSchedulers
        this.listOfSchedulerGroups = aListOfSchedulerGroups
    }

}
