/*
 * Reports the result of sending a gate log entry, and success posts nothing. Only a numeric
 * non-zero result-code posts EventOPSchedulersNotSaved, which carries the server's message and
 * detail, and the request is then written to the Crashlytics log. A missing header, a transport
 * failure or any exception is only logged.
 */
package com.synorix.net.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.synorix.synorix.base.events.EventOPSchedulersNotSaved
import com.synorix.synorix.base.net.requests.OPNetAPIReqInsertLog
import com.synorix.synorix.base.net.responses.OPNetAPIRespInsertLog
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GateInsertLogCallback(private val aNetAPIReqInsertLogEvent: OPNetAPIReqInsertLog) : Callback<OPNetAPIRespInsertLog> {

    override fun onResponse(aCall: Call<OPNetAPIRespInsertLog>?, aResponse: Response<OPNetAPIRespInsertLog>?) {
        Log.d(OPNetworkAPI.TAG, "on gate insert log success")
        try {
            val headers = aResponse?.headers()
            val resultCode = headers?.get("result-code")
            if (resultCode != null) {
                val resultCodeInt = Integer.parseInt(resultCode)
                if (resultCodeInt != 0) {
                    // If the body, its message or its detail is null, the !! throws here and the
                    // catch below swallows it, so no event is posted.
                    EventBus.getDefault().post(EventOPSchedulersNotSaved(resultCodeInt, aResponse?.body()?.message!!, aResponse?.body()?.detail!!))
                    Crashlytics.log("fail to insert log " + aNetAPIReqInsertLogEvent.toString())
                }
            }
        } catch (ignore: Exception) {
            Log.e(OPNetworkAPI.TAG, "Exception: ${ignore}")
        }
    }

    override fun onFailure(aCall: Call<OPNetAPIRespInsertLog>?, aResponse: Throwable?) {
        Log.d(OPNetworkAPI.TAG, "on gate insert log fail")
        Crashlytics.logException(aResponse)
        AnswersUtils.logEvent("gate_insert_log", aResponse?.message)
    }
}
