/*
 * Holds a new gate name. The property is called name, but its JSON key is gateName.
 */
package com.synorix.synorix.base.net.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OPNetAPIReqChangeGateName : Serializable {

    @Expose
    @SerializedName("gateName")
    var name: String? = null

    constructor()

    constructor(aName: String?) {
        name = aName
    }

}
