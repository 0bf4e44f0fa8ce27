/*
 * Gson model of a reply that pairs the user's data under "userData" with the gates under
 * "listOfGates". Both fields are private, so callers go through the getters and setters. Gson
 * writes the fields directly and does not call those setters.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OPNetAPIRespGates {
    @SerializedName("userData")
    @Expose
    private var userData: OPNetAPIRespUserData? = null
    @SerializedName("listOfGates")
    @Expose
    private var listOfGates: List<OPNetAPIRespGate>? = null
    private val serialVersionUID = -6767853658196460761L

    /**
     * Gson builds the object through this empty constructor, leaving both fields null until the
     * JSON fills them.
     */
    constructor()
    /**
     * Used when the reply is assembled in code, with both parts already present.
     */
    constructor(aUserData: OPNetAPIRespUserData, aListOfGates: List<OPNetAPIRespGate>) {
        userData = aUserData
        listOfGates = aListOfGates
    }

    // Getters may return null before the fields are set; setters only accept non-null values
    fun getUserData(): OPNetAPIRespUserData? = userData

    fun setUserData(userData: OPNetAPIRespUserData) {
        this.userData = userData
    }

    fun getListOfGates(): List<OPNetAPIRespGate>? = listOfGates

    fun setListOfGates(listOfGates: List<OPNetAPIRespGate>) {
        this.listOfGates = listOfGates
    }

}
