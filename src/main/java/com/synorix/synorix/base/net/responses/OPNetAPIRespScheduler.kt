/*
 * Serializable Gson model of one scheduler, read from "object_id", "days", "from" and "to". Every
 * field is nullable and stays null when its key is absent.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OPNetAPIRespScheduler : Serializable {
    @SerializedName("object_id")
    @Expose
    var objectId: String? = null
    @SerializedName("days")
    @Expose
    var days: List<Int>? = null
    @SerializedName("from")
    @Expose
    var from: Int? = null
    @SerializedName("to")
    @Expose
    var to: Int? = null
    var groupId: String? = null

    constructor()

    constructor(aObjectId: String?, days: List<Int>, from: Int?, to: Int?) {
        objectId = aObjectId
        this.days = days
        this.from = from
        this.to = to
    }

    companion object {
        private const val serialVersionUID = 383791105722614375L
    }
}
