/*
 * Receives the Retrofit result of updating a scheduler; both outcomes only write a debug log line,
 * and neither reads the response or throwable nor posts an event.
 */
package com.synorix.net.api

import android.util.Log
import com.synorix.synorix.base.net.responses.OPNetAPIRespUpdateScheduler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UpdateSchedulerCallback : Callback<OPNetAPIRespUpdateScheduler> {

    override fun onResponse(call: Call<OPNetAPIRespUpdateScheduler>?, response: Response<OPNetAPIRespUpdateScheduler>?) {
        Log.d(OPNetworkAPI.TAG, "got response for update scheduler : ")
    }

    override fun onFailure(call: Call<OPNetAPIRespUpdateScheduler>?, t: Throwable?) {

        Log.d(OPNetworkAPI.TAG, "got fail for update scheduler : ")

    }

}
