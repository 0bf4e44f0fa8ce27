/*
 * Does the same work for gate name changes. The server's result-code header decides the first flag
 * of EventOPGateDataChangeResponseReceived, and the second flag is true here, which tells
 * listeners the answer is about the name. Code 0 posts success, while any other code, an
 * unparsable header or a transport failure posts failure. The request object is held only to
 * record a rejected name in the Crashlytics log.
 */
package com.synorix.net.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.synorix.synorix.base.events.EventOPGateDataChangeResponseReceived
import com.synorix.synorix.base.net.requests.OPNetAPIReqChangeGateName
import com.synorix.synorix.base.net.responses.OPNetAPIRespChangeGateName
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangeGateNameCallback(private val opNetAPIReqChangeGateName: OPNetAPIReqChangeGateName) : Callback<OPNetAPIRespChangeGateName> {

    override fun onResponse(aCall: Call<OPNetAPIRespChangeGateName>?, aResponse: Response<OPNetAPIRespChangeGateName>?) {
        Log.d(OPNetworkAPI.TAG, "on gate change name success")
        try {
            val headers = aResponse?.headers()
            val resultCode = headers?.get("result-code")
            // A response without the header posts no event at all.
            if (resultCode != null) {
                val resultCodeInt = Integer.parseInt(resultCode)
                if (resultCodeInt == 0) {
                    EventBus.getDefault().post(EventOPGateDataChangeResponseReceived(true, true))
                } else {
                    EventBus.getDefault().post(EventOPGateDataChangeResponseReceived(false, true))
                    Crashlytics.log("fail change name " + opNetAPIReqChangeGateName.toString())
                }
            }
        } catch (ignore: Exception) {
            Log.e(OPNetworkAPI.TAG, "Exception: ${ignore}")
            EventBus.getDefault().post(EventOPGateDataChangeResponseReceived(false, true))
        }
    }

    override fun onFailure(aCall: Call<OPNetAPIRespChangeGateName>?, aResponse: Throwable?) {
        Log.d(OPNetworkAPI.TAG, "on gate change name fail")
        // Transport failures post the same failure event as a rejected code, so subscribers cannot
        // tell the two apart.
        EventBus.getDefault().post(EventOPGateDataChangeResponseReceived(false, true))
        Crashlytics.logException(aResponse)
        AnswersUtils.logEvent("gate_change_name", aResponse?.message)
    }
}
