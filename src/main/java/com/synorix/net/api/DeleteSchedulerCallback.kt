/*
 * Turns the Retrofit result of deleting one scheduler into an EventOPSchedulerDeleted on the
 * default EventBus. The event carries back the scheduler and adapter position given at
 * construction. Each path posts exactly one event. Failures also go to Crashlytics and the
 * analytics helper.
 */
package com.synorix.net.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.synorix.synorix.base.events.EventOPSchedulerDeleted
import com.synorix.synorix.base.net.responses.OPNetAPIRespDeleteScheduler
import com.synorix.synorix.base.net.responses.OPNetAPIRespScheduler
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Both values are only passed through to the event unchanged.
 */
internal class DeleteSchedulerCallback(private val deletedScheduler: OPNetAPIRespScheduler,
                                       private val adapterPosition: Int) : Callback<OPNetAPIRespDeleteScheduler> {

    /**
     * Retrofit calls this for any HTTP status; the delete is posted as done only when the
     * result-code header is 0.
     */
    override fun onResponse(call: Call<OPNetAPIRespDeleteScheduler>?, response: Response<OPNetAPIRespDeleteScheduler>?) {
        Log.d(OPNetworkAPI.TAG, "got response for delete scheduler : ")
        EventBus.getDefault().post(EventOPSchedulerDeleted(deletedScheduler, response?.headers()?.get("result-code") == "0", adapterPosition))
    }

    override fun onFailure(call: Call<OPNetAPIRespDeleteScheduler>?, t: Throwable?) {
        Log.d(OPNetworkAPI.TAG, "got fail for delete scheduler : ")
        // A call that never got a response is posted as not deleted.
        EventBus.getDefault().post(EventOPSchedulerDeleted(deletedScheduler, false, adapterPosition))

        Crashlytics.logException(t)
        AnswersUtils.logEvent("delete_scheduler", t?.message)
    }

}
