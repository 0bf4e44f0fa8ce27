/*
 * Holds the message string from a server check reply, which Gson maps from the message key.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NetAPIRespServerCheck {
    @Expose
    @SerializedName("message")
    var message: String? = null

    /**
     * With this constructor, message stays null unless the JSON supplies a value for it.
     */
    constructor()

    constructor(message: String) {
        this.message = message
    }

    companion object {
        private const val serialVersionUID = 716808826291528846L
    }
}
