/*
 * Gson model of a response whose "logs" array becomes listOfLogs, left null if absent.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OPNetAPIRespGateLogs(
        @SerializedName("logs") @Expose var listOfLogs: List<OPNetAPIRespGateLog>?
) {
    private val serialVersionUID = -1353853658926460761L
}
