/*
 * Wraps the listOfGates JSON array, so that Gson turns each array element into a NetAPIRespGate.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class NetAPIRespGates : Serializable {
    @Expose
    @SerializedName("listOfGates")
    var listOfGates: List<NetAPIRespGate>? = null

    constructor()

    constructor(aListOfGates: List<NetAPIRespGate>) {
        listOfGates = aListOfGates
    }

    companion object {
        private const val serialVersionUID = -6952864481545182848L
    }
}
