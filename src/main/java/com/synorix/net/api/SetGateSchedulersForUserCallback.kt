package com.synorix.net.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.synorix.synorix.base.events.EventOPSchedulersNotSaved
import com.synorix.synorix.base.events.EventOPSchedulersSaved
import com.synorix.synorix.base.net.responses.OPNetAPIRespSetGateScheduler
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SetGateSchedulersForUserCallback : Callback<OPNetAPIRespSetGateScheduler> {

    override fun onResponse(call: Call<OPNetAPIRespSetGateScheduler>?, response: Response<OPNetAPIRespSetGateScheduler>?) {
        Log.d(OPNetworkAPI.TAG, "got response for setGateSchedulersForUser : ")

        // Exceptions, such as a non-numeric header or a null body on success, are only
        // logged, and no event is posted.
        try {
            val fromValue = response?.headers()?.get("result-code")

            // Without a result-code header nothing is posted.
            fromValue?.let {
                val reportedResultCode = Integer.parseInt(it)
                when (reportedResultCode) {

                    0 -> {
                        EventBus.getDefault().post(EventOPSchedulersSaved(response!!.body()!!))
                    }

                    else -> {
                        EventBus.getDefault().post(EventOPSchedulersNotSaved(reportedResultCode, response!!.body()?.message ?: "", response.body()?.detail ?: ""))
                    }

                }

            }

        }

        catch (e: Exception) {
            Log.e(OPNetworkAPI.TAG, "Exception: $e")
        }

    }

    override fun onFailure(call: Call<OPNetAPIRespSetGateScheduler>?, t: Throwable?) {
        Log.d(OPNetworkAPI.TAG, "got fail for setGateSchedulersForUser : ")

        // This sits outside any try; it needs a non-null throwable, and a missing message or
        // localizedMessage is posted as empty. -1 is the code for a call with no response.
        EventBus.getDefault().post(EventOPSchedulersNotSaved(-1, t!!.message ?: "", t.localizedMessage ?: ""))

        Crashlytics.logException(t)
        AnswersUtils.logEvent("set_gate_scheduler_for_user", t.message ?: null)

    }

}
