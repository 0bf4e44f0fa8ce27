/*
 * Carries the days, from and to values for a scheduler update, with the same fields and JSON keys
 * as OPNetAPIReqScheduler.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OPNetAPIReqUpdateScheduler : Serializable {
    @Expose
    @SerializedName("days")
    var days: List<Int>? = null

    @Expose
    @SerializedName("from")
    var from: Int? = null

    @Expose
    @SerializedName("to")
    var to: Int? = null

    constructor()

    /**
     * The days list must be non-null, while from and to may be null, and by default Gson leaves
     * null fields out of the JSON it writes.
     */
    constructor(days: List<Int>, from: Int?, to: Int?) {
        this.days = days
        this.from = from
        this.to = to
    }

    companion object {
        private const val serialVersionUID = 281108609392624305L
    }
}
