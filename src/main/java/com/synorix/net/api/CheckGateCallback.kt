/*
 * Asks the server whether a gate is already registered and posts the answer as
 * EventGateIsRegistered. Only a numeric result-code header leads to an event. Without one the
 * callback returns silently, and a transport failure is only logged, never posted.
 */
package com.synorix.net.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.synorix.synorix.base.events.EventGateIsRegistered
import com.synorix.synorix.base.net.responses.OPNetAPIRespCheckGate
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckGateCallback : Callback<OPNetAPIRespCheckGate> {

    override fun onResponse(aCall: Call<OPNetAPIRespCheckGate>?, response: Response<OPNetAPIRespCheckGate>?) {
        val headers = response?.headers()
        val resultCode = headers?.get("result-code")
        val resultCodeInt = resultCode?.toIntOrNull() ?: return
        if (resultCodeInt == 0) {
            // On code 0 the body's flag is passed on, and a null body or flag posts nothing.
            val gateIsRegistered = response?.body()?.gateIsRegistered ?: return
            EventBus.getDefault().post(EventGateIsRegistered(resultCodeInt, gateIsRegistered!!))
        } else {
            // Any non-zero code is reported as registered, so code 3 posts (3, true).
            EventBus.getDefault().post(EventGateIsRegistered(resultCodeInt, true))
        }
    }

    override fun onFailure(aCall: Call<OPNetAPIRespCheckGate>, aResponse: Throwable?) {
        Log.d(OPNetworkAPI.TAG, "login response fail : " + aResponse?.message)
        Crashlytics.logException(aResponse)
        AnswersUtils.logEvent("check_gate", aResponse?.message)
    }
}
