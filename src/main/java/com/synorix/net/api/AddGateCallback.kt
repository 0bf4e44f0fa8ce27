package com.synorix.net.api

import com.crashlytics.android.Crashlytics
import com.synorix.synorix.base.events.EventOPGateAdded
import com.synorix.synorix.base.net.responses.OPNetAPIRespAddGate
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * [AddGateCallback] receive call backs for the Add Gate API
 */
class AddGateCallback : Callback<OPNetAPIRespAddGate> {

    /**
     * on add gate response
     * send EventOPGateAdded EVENT with result code
     * and message
     *
     * @param aCall actual call
     * @param aResponse actual response
     */
    override fun onResponse(aCall: Call<OPNetAPIRespAddGate>?, aResponse: Response<OPNetAPIRespAddGate>?) {
        // Only a NumberFormatException is caught here, which covers a missing or non-numeric
        // result-code header; in that case no event is posted.
        try {
            val headers = aResponse?.headers()
            val resultCode = headers?.get("result-code")
            val resultCodeInt = Integer.parseInt(resultCode)
            Crashlytics.log("calling add gate return : " + resultCodeInt.toString())
            // A result code of 0 posts an empty message; any other code forwards the message from
            // the response body.
            if (resultCodeInt == 0) {
                EventBus.getDefault().post(EventOPGateAdded(resultCodeInt, ""))
            } else {
                EventBus.getDefault().post(EventOPGateAdded(resultCodeInt, aResponse?.body()?.message ?: ""))
            }
        } catch (aException: NumberFormatException) {
            Crashlytics.log("calling add gate exception : " + aException.toString())
            Crashlytics.logException(aException)
        }
    }

    /**
     * on add gate call fail
     *
     * @param aCall actual call
     * @param aResponse failure cause
     */
    override fun onFailure(aCall: Call<OPNetAPIRespAddGate>?, aResponse: Throwable?) {
        // A transport failure is posted with no code, which the screen shows as an error to retry.
        EventBus.getDefault().post(EventOPGateAdded(null, aResponse?.message ?: ""))
        Crashlytics.logException(aResponse)
        AnswersUtils.logEvent("add_gate", aResponse?.message)
    }
}
