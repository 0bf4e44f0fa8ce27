/*
 * Holds one gate event as Gson fields: identifier, log text, token, number of tries, and whether
 * the gate opened and whether the event succeeded. The object can also be passed around as a Java
 * Serializable.
 */
package com.synorix.synorix.base.net.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class NetAPIReqGateEvent : Serializable {

    @Expose
    @SerializedName("identifier")
    var identifier: String? = null

    @Expose
    @SerializedName("log")
    var log: String? = null

    @Expose
    @SerializedName("token")
    var token: String? = null

    @Expose
    @SerializedName("tries")
    var tries: Int? = null

    @Expose
    @SerializedName("didOpen")
    var didOpen: Boolean? = false

    /**
     * The Kotlin property is spelled succees, but the JSON key is "success". Code has to use the
     * property name.
     */
    @Expose
    @SerializedName("success")
    var succees: Boolean? = false

    companion object {
        private val serialVersionUID = -2688252501721641485L
    }
}
