/*
 * Holds a push notification token under the key notificationToken. The token is required when the
 * object is built.
 */
package com.synorix.synorix.base.net.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OPNetAPIReqNotificationToken(aNotificationToken: String) {

    @Expose
    @SerializedName("notificationToken")
    var notificationToken: String = ""

    /**
     * The empty string is overwritten at once, so the property always ends up holding the
     * constructor argument.
     */
    init {
        notificationToken = ""
        notificationToken = aNotificationToken
    }

    companion object {
        private val serialVersionUID = -6745253331733581445L
    }
}
