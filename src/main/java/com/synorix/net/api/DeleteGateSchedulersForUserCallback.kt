/*
 * Receives the Retrofit result of deleting a user's gate schedulers; no event is posted and the
 * response is not read.
 */
package com.synorix.net.api

import android.util.Log
import com.synorix.synorix.base.net.responses.OPNetAPIRespDeleteGateUserScheduler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class DeleteGateSchedulersForUserCallback : Callback<OPNetAPIRespDeleteGateUserScheduler> {

    override fun onResponse(call: Call<OPNetAPIRespDeleteGateUserScheduler>?, response: Response<OPNetAPIRespDeleteGateUserScheduler>?) {
    }

    /**
     * Retrofit calls this when no HTTP response arrived; the throwable itself is not logged.
     */
    override fun onFailure(call: Call<OPNetAPIRespDeleteGateUserScheduler>?, t: Throwable?) {

        Log.d(OPNetworkAPI.TAG, "got fail for deleteGateSchedulersForUser : ")

    }

}
