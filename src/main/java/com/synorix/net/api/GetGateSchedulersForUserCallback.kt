/*
 * Turns the Retrofit response for a user's gate scheduler groups into EventOPSchedulersReceived or
 * EventOPSchedulersNotReceived on the default EventBus. The result-code header decides the event:
 * 0 posts the body, and any other number posts that code with the HTTP message. A parse failure or
 * a failed call posts code -1. Transport failures are also sent to Crashlytics and the analytics
 * helper.
 */
package com.synorix.net.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.synorix.synorix.base.events.EventOPSchedulersNotReceived
import com.synorix.synorix.base.events.EventOPSchedulersReceived
import com.synorix.synorix.base.net.responses.OPNetAPIRespSchedulerGroups
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetGateSchedulersForUserCallback : Callback<OPNetAPIRespSchedulerGroups> {

    override fun onResponse(call: Call<OPNetAPIRespSchedulerGroups>?, response: Response<OPNetAPIRespSchedulerGroups>?) {
        Log.d(OPNetworkAPI.TAG, "got response for getGateSchedulersForUser : ")

        // Any exception here, such as a non-numeric header or a null body on code 0, is
        // logged and posted as a not-received event.
        try {
            val fromValue = response?.headers()?.get("result-code")

            // When the header is absent this block is skipped and no event is posted at all.
            fromValue?.let {
                val reportedResultCode = Integer.parseInt(it)

                when (reportedResultCode) {

                    0 -> {

                        EventBus.getDefault()
                            .post(EventOPSchedulersReceived(response!!.body()!!))

                    }

                    else -> {
                        // For example, a result-code of 5 with HTTP message "OK" posts code 5 and
                        // "OK"; the body is not read.
                        EventBus.getDefault().post(
                            EventOPSchedulersNotReceived(
                                reportedResultCode,
                                response!!.message()
                            )
                        )
                    }
                }
            }


        } catch (e: Exception) {
            Log.e(OPNetworkAPI.TAG, "Exception: $e")
            EventBus.getDefault().post(EventOPSchedulersNotReceived(-1, e.message))
        }

    }

    override fun onFailure(call: Call<OPNetAPIRespSchedulerGroups>?, t: Throwable?) {

        Log.d(OPNetworkAPI.TAG, "got fail for getGateSchedulersForUser : ")
        EventBus.getDefault().post(EventOPSchedulersNotReceived(-1, t?.message))

        Crashlytics.logException(t)
        AnswersUtils.logEvent("get_gate_schedulers_for_user", t?.message)

    }

}
