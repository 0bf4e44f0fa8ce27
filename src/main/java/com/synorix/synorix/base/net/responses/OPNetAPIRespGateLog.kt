/*
 * Records one gate log entry: an object id, a stamp string, whether the action succeeded, and the
 * user's number and display name. Gson fills each field from its JSON key.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OPNetAPIRespGateLog : Serializable {
    companion object {
        private const val serialVersionUID = -1373934271741611455L
    }

    constructor()

    constructor(objectId: String?, stamp: String?, succees: Boolean?, userNumber: String?, displayName: String?) {
        this.objectId = objectId
        this.stamp = stamp
        this.succees = succees
        this.userNumber = userNumber
        this.displayName = displayName
    }

    @Expose
    @SerializedName("objectId")
    var objectId: String? = null

    @Expose
    @SerializedName("stamp")
    var stamp: String? = null

    /**
     * Mapped from the success key. Null means the reply gave no result, not that the action
     * failed.
     */
    @Expose
    @SerializedName("success")
    var succees: Boolean? = null

    @Expose
    @SerializedName("userNumber")
    var userNumber: String? = null

    @Expose
    @SerializedName("displayName")
    var displayName: String? = null
}
