/*
 * Turns the server's answer to a gate address change into one
 * EventOPGateDataChangeResponseReceived on the EventBus. Its first flag is success, and its second
 * is false here to mark an address change rather than a name change. A result-code header of 0
 * counts as success, while any other number, an unparsable header or a transport failure posts
 * false. The request is kept only so that a rejected change can be written to the Crashlytics log.
 */
package com.synorix.net.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.synorix.synorix.base.events.EventOPGateDataChangeResponseReceived
import com.synorix.synorix.base.net.requests.OPNetAPIReqChangeGateAddress
import com.synorix.synorix.base.net.responses.OPNetAPIRespChangeGateAddress
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangeGateAddressCallback(private val opNetAPIReqChangeGateAddress: OPNetAPIReqChangeGateAddress) : Callback<OPNetAPIRespChangeGateAddress> {

    override fun onResponse(aCall: Call<OPNetAPIRespChangeGateAddress>?, aResponse: Response<OPNetAPIRespChangeGateAddress>?) {
        Log.d(OPNetworkAPI.TAG, "on gate change address success")
        try {
            val headers = aResponse?.headers()
            val resultCode = headers?.get("result-code")
            // With no result-code header nothing is posted, so listeners get no answer for that
            // call.
            if (resultCode != null) {
                val resultCodeInt = Integer.parseInt(resultCode)
                if (resultCodeInt == 0) {
                    EventBus.getDefault().post(EventOPGateDataChangeResponseReceived(true, false))
                } else {
                    EventBus.getDefault().post(EventOPGateDataChangeResponseReceived(false, false))
                    Crashlytics.log("fail change address " + opNetAPIReqChangeGateAddress.toString())
                }
            }
        } catch (ignore: Exception) {
            // Reached when the header is not a number, and the change is then reported as failed.
            Log.e(OPNetworkAPI.TAG, "Exception: ${ignore}")
            EventBus.getDefault().post(EventOPGateDataChangeResponseReceived(false, false))
        }
    }

    override fun onFailure(aCall: Call<OPNetAPIRespChangeGateAddress>?, aResponse: Throwable?) {
        Log.d(OPNetworkAPI.TAG, "on gate change address fail")
        EventBus.getDefault().post(EventOPGateDataChangeResponseReceived(false, false))
        Crashlytics.logException(aResponse)
        AnswersUtils.logEvent("gate_change_address", aResponse?.message)
    }
}
