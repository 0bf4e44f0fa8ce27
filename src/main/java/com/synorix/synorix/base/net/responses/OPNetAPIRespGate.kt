/*
 * Describes one gate as the server returns it: name, address, update time and due date as strings,
 * the caller's admin flag, a subscription number, and nested lists of admin users and schedulers.
 * Gson fills it by JSON key, and the full constructor copies every value straight in.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OPNetAPIRespGate : Serializable {
    companion object {
        private const val serialVersionUID = 5482720945937055587L
    }

    constructor() {
    }

    constructor(updatedAt: String, identifier: String, name: String, address: String, dueDate: String,
                isAdmin: Boolean?, aSubscription: Int?,
                aListOfAdmins: List<OPNetAPIRespAdminUser>?, aListOfSchedulers: List<OPNetAPIRespScheduler>?) {
        this.updatedAt = updatedAt
        this.identifier = identifier
        this.name = name
        this.address = address
        this.dueDate = dueDate
        this.isAdmin = isAdmin
        subscription = aSubscription
        listOfAdmins = aListOfAdmins
        listOfSchedulers = aListOfSchedulers
    }

    /**
     * Declared non-null with an empty default, unlike the other fields here.
     */
    @Expose
    @SerializedName("name")
    var name: String = ""

    @Expose
    @SerializedName("isAdmin")
    var isAdmin: Boolean? = false

    @Expose
    @SerializedName("subscription")
    var subscription: Int? = 0

    @Expose
    @SerializedName("updatedAt")
    var updatedAt: String? = null

    @Expose
    @SerializedName("identifier")
    var identifier: String? = null

    @Expose
    @SerializedName("address")
    var address: String? = null

    @Expose
    @SerializedName("dueDate")
    var dueDate: String? = null

    /**
     * Bound to the adminUsers key, not listOfAdmins, and stays null when the reply has no such
     * array.
     */
    @Expose
    @SerializedName("adminUsers")
    var listOfAdmins: List<OPNetAPIRespAdminUser>? = null

    /**
     * Read from the schedulers key and left null when that key is absent.
     */
    @Expose
    @SerializedName("schedulers")
    var listOfSchedulers: List<OPNetAPIRespScheduler>? = null
}
