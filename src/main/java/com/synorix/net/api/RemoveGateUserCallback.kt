package com.synorix.net.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.synorix.synorix.base.events.EventOPGateUserRemoved
import com.synorix.synorix.base.models.Contact
import com.synorix.synorix.base.net.responses.OPNetAPIRespRemoveGateUser
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * RemoveGateUserCallback class is used each time we perform Remove User request.
 * Received response is treated here
 *
 * @param aContact is the contact that is passed via Kotlin class construct into the [RemoveGateUserCallback]
 *
 */
internal class RemoveGateUserCallback(private val aContact: Contact) :
    Callback<OPNetAPIRespRemoveGateUser> {

    override fun onResponse(
        call: Call<OPNetAPIRespRemoveGateUser>?,
        response: Response<OPNetAPIRespRemoveGateUser>?
    ) {

        val resultCode = response?.headers()?.get("result-code")
        // A missing or non-numeric result-code header is posted as code -1.
        val reportedResultCode = resultCode?.toIntOrNull() ?: -1

        when (reportedResultCode) {
            // Code 0 carries an empty message; other codes carry the body message, or an empty one
            // when the body or message is missing.
            0 -> EventBus.getDefault().post(EventOPGateUserRemoved(reportedResultCode, "", aContact))
            else -> EventBus.getDefault().post(EventOPGateUserRemoved(reportedResultCode, response?.body()?.message ?: "", aContact))
        }
    }

    /**
     * No EventOPGateUserRemoved is posted here, so subscribers get no result for a failed request.
     */
    override fun onFailure(call: Call<OPNetAPIRespRemoveGateUser>?, t: Throwable?) {

        Log.d(OPNetworkAPI.TAG, "login response fail : ${t?.message}")

        Crashlytics.logException(t)
        AnswersUtils.logEvent("remove_gate_user", t?.message)

    }
}
