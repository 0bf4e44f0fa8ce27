/*
 * Receives Firebase Cloud Messaging callbacks and turns them into server calls through the shared
 * OPNetworkAPI instance. A new push token is sent to the server, and every incoming message
 * requests the gate list again for the logged-in user. Whether that gates call runs depends only
 * on AppBase.APP_INSTANCE having a userToken.
 */
package com.synorix.synorix.services

import android.util.Log

import com.crashlytics.android.Crashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.synorix.core.AppBase
import com.synorix.net.api.OPNetworkAPI
import com.synorix.synorix.base.net.requests.OPNetAPIReqGates
import com.synorix.synorix.base.net.requests.OPNetAPIReqNotificationToken

class AppFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "FBMessagingService"
    }

    override fun onNewToken(s: String?) {
        super.onNewToken(s)

        Log.d(TAG, "sending push token : $s")

        // The token is wrapped in a request object and handed to the singleton; the result is not
        // handled here.
        OPNetworkAPI.getInstance().callUpdateNotificationToken(OPNetAPIReqNotificationToken(s!!))
    }

    override fun onMessageReceived(aRemoteMessage: RemoteMessage?) {
        super.onMessageReceived(aRemoteMessage)

        Log.d(TAG, "From: " + aRemoteMessage?.from)
        Log.d(TAG, "Data: " + aRemoteMessage?.data)

        if (aRemoteMessage?.data == null) {

        }

        // Any incoming message refreshes the gates list when a user is logged in.
        if (AppBase.APP_INSTANCE!!.userToken != null) {
            OPNetworkAPI.getInstance().callGates(OPNetAPIReqGates(AppBase.APP_INSTANCE!!.userToken!!))
        } else {
            // With no user token, no gates request is made and the skip is only written to the
            // Crashlytics log.
            Crashlytics.log("$TAG: userToken was null so callGates wasn't called")
        }
    }
}
