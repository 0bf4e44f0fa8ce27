package com.synorix.net.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.synorix.synorix.base.events.EventOPGateUserAdded
import com.synorix.synorix.base.models.Contact
import com.synorix.synorix.base.net.responses.OPNetAPIRespAddGateUsers
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * [AddGateUsersCallback] receive call backs for the Add Gate Users API
 *
 * @param contact the contact being added
 */
class AddGateUsersCallback(private val contact: Contact) : Callback<OPNetAPIRespAddGateUsers> {

    /**
     * on add Gate Users response
     * send EventOPGateUserAdded EVENT with result code,
     * contact and message
     *
     * @param aCall actual call
     * @param aResponse actual response
     */
    override fun onResponse(aCall: Call<OPNetAPIRespAddGateUsers>?, aResponse: Response<OPNetAPIRespAddGateUsers>?) {
        val headers = aResponse?.headers()
        val resultCode = headers?.get("result-code")
        // A missing or non-numeric result-code header is posted as code -1.
        val resultCodeInt = resultCode?.toIntOrNull() ?: -1
        // A result code of 0 posts an empty message; otherwise the body message is forwarded,
        // together with the contact this callback was built for.
        if (resultCodeInt == 0) {
            EventBus.getDefault().post(EventOPGateUserAdded(resultCodeInt, contact, ""))
        } else {
            EventBus.getDefault().post(EventOPGateUserAdded(resultCodeInt, contact, aResponse?.body()?.message ?: ""))
        }
    }

    /**
     * on add gate users call fail
     *
     * @param aCall actual call
     * @param aResponse failure cause
     */
    override fun onFailure(aCall: Call<OPNetAPIRespAddGateUsers>?, aResponse: Throwable?) {
        // Transport failures post no EventOPGateUserAdded; they are only logged and reported under
        // gate_users.
        Log.d(OPNetworkAPI.TAG, "add gate users response fail : " + aResponse?.message)
        Crashlytics.logException(aResponse)
        AnswersUtils.logEvent("gate_users", aResponse?.message)
    }
}
