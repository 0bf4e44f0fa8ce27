package com.synorix.net.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.synorix.synorix.base.events.EventOPGateUserSetAdmin
import com.synorix.synorix.base.models.Contact
import com.synorix.synorix.base.net.responses.OPNetAPIRespGateUserIsAdmin
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * SetGateUserAdminCallback class is used each time we perform Admin User set request.
 * Received response is treated here
 *
 * @param aContact is the contact that is passed via Kotlin class construct into the [SetGateUserAdminCallback]
 *
 */
internal class SetGateUserAdminCallback(private val aContact: Contact) :
    Callback<OPNetAPIRespGateUserIsAdmin> {


    override fun onResponse(
        call: Call<OPNetAPIRespGateUserIsAdmin>?,
        response: Response<OPNetAPIRespGateUserIsAdmin>?
    ) {
        val resultCode = response?.headers()?.get("result-code")
        // A missing or non-numeric result-code header is posted as code -1.
        val reportedResultCode = resultCode?.toIntOrNull() ?: -1

        // Code 0 carries an empty message; other codes carry the body message, or an empty one
        // when the body or message is missing.
        when (reportedResultCode) {
            0 -> EventBus.getDefault()
                .post(EventOPGateUserSetAdmin(reportedResultCode, "", aContact))
            else -> EventBus.getDefault().post(
                EventOPGateUserSetAdmin(
                    reportedResultCode,
                    response?.body()?.message ?: "",
                    aContact
                )
            )
        }
    }

    /**
     * No EventOPGateUserSetAdmin is posted here, so subscribers get no result for a failed
     * request.
     */
    override fun onFailure(call: Call<OPNetAPIRespGateUserIsAdmin>?, t: Throwable?) {

        Log.d(OPNetworkAPI.TAG, "login response fail : ${t?.message}")

        Crashlytics.logException(t)
        AnswersUtils.logEvent("set_gate_user_admin", t?.message)

    }
}
