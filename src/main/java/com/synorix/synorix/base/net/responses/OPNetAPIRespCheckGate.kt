/*
 * Reports whether a gate is already registered, read by Gson from the gateIsRegistered key.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OPNetAPIRespCheckGate {
    companion object {
        private const val serialVersionUID = -2424294771728631455L
    }

    constructor()

    constructor(aGateIsRegistered: Boolean) {
        this.gateIsRegistered = aGateIsRegistered
    }

    /**
     * Stays null, not false, when the key is absent, so readers see three possible states.
     */
    @Expose
    @SerializedName("gateIsRegistered")
    var gateIsRegistered: Boolean? = null
}
