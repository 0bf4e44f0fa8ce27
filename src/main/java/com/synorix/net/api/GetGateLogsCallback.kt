/*
 * Converts the Retrofit response for gate logs into GateLog models and reports the outcome on the
 * default EventBus as EventLogsReceived with the full list, or as EventLogsFailed. Success needs a
 * result-code header of 0, a body, a non-null log list and every entry converting without error.
 * An empty list still succeeds and posts an empty list. isSuccessful starts false and is set true
 * only once those preconditions hold, so the single EventLogsFailed post at the end covers both a
 * failed precondition and a failed conversion.
 */
package com.synorix.net.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.synorix.synorix.base.events.EventLogsFailed
import com.synorix.synorix.base.events.EventLogsReceived
import com.synorix.synorix.base.models.GateLog
import com.synorix.synorix.base.net.responses.OPNetAPIRespGateLogs
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetGateLogsCallback : Callback<OPNetAPIRespGateLogs> {

    override fun onResponse(call: Call<OPNetAPIRespGateLogs>?, response: Response<OPNetAPIRespGateLogs>?) {

        Log.d(OPNetworkAPI.TAG, "got gate logs")

        var isSuccessful = false

        val respGateLogs = response?.body()
        // This is parsed before the body is checked; a missing or non-numeric result-code
        // header gives null, which is handled as a failure.
        val reportedResultCode = response?.headers()?.get("result-code")?.trim()?.toIntOrNull()

        if (reportedResultCode == 0 && respGateLogs != null && respGateLogs.listOfLogs != null) {

            isSuccessful = true

            var exception: Exception? = null

            // Sized to the server list; each entry maps to one GateLog in the same order.
            val listOfLogs: ArrayList<GateLog> =
                ArrayList(respGateLogs.listOfLogs!!.size)

            // a log that fails to convert is reported to Crashlytics and ends in EventLogsFailed
            try {
                var counter = 0
                for (log in respGateLogs.listOfLogs!!) {
                    Log.d(OPNetworkAPI.TAG, "$counter - $log")

                    // Any null field throws a NullPointerException here, which stops the whole
                    // conversion, so no partial list is ever posted.
                    val gateLog = GateLog(
                        log.objectId!!,
                        log.stamp!!,
                        log.succees!!,
                        log.userNumber!!,
                        log.displayName!!
                    )

                    listOfLogs.add(gateLog)

                    counter++

                }
            } catch (ex: Exception) {
                isSuccessful = false
                exception = ex
            }

            if (isSuccessful) {
                // a failed post is only reported, not turned into EventLogsFailed
                try {
                    EventBus.getDefault().post(EventLogsReceived(listOfLogs))
                } catch (ex: Exception) {
                    exception = ex
                }
            }

            if (exception != null) {
                Crashlytics.logException(exception)
            }

        }

        // Reached when a precondition failed or the conversion threw; for example a result-code of
        // 3 logs "get gate logs fail : 3".
        if (!isSuccessful) {

            Log.d(OPNetworkAPI.TAG, "get gate logs fail : $reportedResultCode")

            EventBus.getDefault().post(EventLogsFailed())
        }

    }

    override fun onFailure(call: Call<OPNetAPIRespGateLogs>?, t: Throwable?) {

        Log.d(OPNetworkAPI.TAG, "get gate logs fail : ${t?.message}")
        EventBus.getDefault().post(EventLogsFailed())

        Crashlytics.logException(t)
        AnswersUtils.logEvent("get_gate_logs", t?.message)
    }
}
