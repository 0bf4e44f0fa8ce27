/*
 * Checks whether the server can be reached. Retrofit calls onResponse for any HTTP reply, error
 * statuses included, so every reply posts EventServerCheck with an empty string and the
 * result-code header is never read.
 */
package com.synorix.net.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.synorix.synorix.base.events.EventServerCheck
import com.synorix.synorix.base.net.responses.NetAPIRespServerCheck
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServerCheckCallback : Callback<NetAPIRespServerCheck?> {

    override fun onResponse(aCall: Call<NetAPIRespServerCheck?>, aResponse: Response<NetAPIRespServerCheck?>) {
        Log.d(OPNetworkAPI.TAG, "server check response ok : " + aResponse.raw().body())
        EventBus.getDefault().post(EventServerCheck(""))
    }

    override fun onFailure(aCall: Call<NetAPIRespServerCheck?>, aResponse: Throwable?) {
        // No event is posted on failure, so listeners hear only about a server that answered.
        Log.d(OPNetworkAPI.TAG, "server check fail : " + aResponse?.message)
        Crashlytics.logException(aResponse)
        AnswersUtils.logEvent("server_check", aResponse?.message)
    }
}
