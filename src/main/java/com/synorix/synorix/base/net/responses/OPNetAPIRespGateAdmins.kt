/*
 * Wraps a reply's admins array as a list of gate admin entries, each with a phone number and a
 * name.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OPNetAPIRespGateAdmins {
    companion object {
        private const val serialVersionUID = 3568924152788241465L
    }

    constructor()

    constructor(admins: List<OPNetAPIRespGateAdmin>) {
        this.admins = admins
    }

    @Expose
    @SerializedName("admins")
    var admins: List<OPNetAPIRespGateAdmin>? = null
}
