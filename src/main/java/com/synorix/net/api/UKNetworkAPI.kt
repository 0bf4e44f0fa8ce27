/*
 * Wraps one Retrofit service, built over OkHttp with request-line logging, in a singleton whose
 * call methods each enqueue an asynchronous request. Each response is judged by the integer in its
 * "result-code" header, not by its HTTP status, and the outcome is posted on the default EventBus
 * as a data event or an error event carrying the code. A successful locations reply starts the
 * schedulers request, and a successful schedulers reply starts the gates request. Transport
 * failures are only logged and passed to Crashlytics and AnswersUtils, and no event is posted for
 * them.
 */
package com.synorix.net.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.synorix.core.AppBase
import com.synorix.synorix.base.events.EventServerCheck
import com.synorix.synorix.base.events.EventUKGateAccessArrived
import com.synorix.synorix.base.events.EventUKGateArriveError
import com.synorix.synorix.base.events.EventUKGateArrived
import com.synorix.synorix.base.events.EventUKGatesArriveError
import com.synorix.synorix.base.events.EventUKGatesArrived
import com.synorix.synorix.base.events.EventUKLocationsArriveError
import com.synorix.synorix.base.events.EventUKLocationsArrived
import com.synorix.synorix.base.events.EventUKLogin
import com.synorix.synorix.base.events.EventUKSchedulersArriveError
import com.synorix.synorix.base.events.EventUKSchedulersArrived
import com.synorix.synorix.base.net.requests.UKNetAPIReqLog
import com.synorix.synorix.base.net.requests.UKNetAPIReqLogin
import com.synorix.synorix.base.net.responses.NetAPIRespServerCheck
import com.synorix.synorix.base.net.responses.UKNetAPIRespGlobal
import java.util.HashMap
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The constructor is private, so the companion's instance is the only object, and every caller
 * shares the same service proxy.
 */
class UKNetworkAPI private constructor() {

    /**
     * This proxy is created once in init and is used by every call method except checkResultCode.
     */
    private val mUKNetworkAPI: IUKNetworkAPI

    /**
     * Each access builds a new map, so callers never share or change one header set; the "v"
     * header sends API_VERSION with each request that takes this map.
     */
    private val defaultHeaderMap: Map<String, String>
        get() {
            val map = HashMap<String, String>()

            map.put("Accept", "application/json")
            map.put("Content-Type", "application/json")
            map.put("v", UKNetworkAPI.API_VERSION)

            return map
        }

    init {

        val logging = HttpLoggingInterceptor()
        // Request and response bodies carry credentials and tokens, so only the request lines are logged
        logging.level = HttpLoggingInterceptor.Level.BASIC

        val httpClient = OkHttpClient.Builder()
            .addInterceptor(logging)
            .build()

        // The base URL comes from a string resource through AppBase.APP_INSTANCE, so the
        // application object must exist before the companion first creates the instance; otherwise
        // the !! throws. Retrofit rejects a base URL that does not end in "/".
        val client = Retrofit.Builder()
                .baseUrl(AppBase.APP_INSTANCE!!.getString(R.string.url_server))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        mUKNetworkAPI = client.create(IUKNetworkAPI::class.java)
    }

    /**
     * A missing header gives -1, which every caller treats as an error. For example, "0" gives 0
     * (success) and "3" gives 3. A non-numeric value makes parseInt throw NumberFormatException
     * inside the callback.
     */
    private fun checkResultCode(aHeaders: Headers): Int {
        return if (aHeaders.get("result-code") == null)
            -1
        else
            Integer.parseInt(aHeaders.get("result-code"))
    }

    /**
     * Any HTTP reply, including an error status, reaches onResponse, so EventServerCheck is posted
     * whenever the server answers at all. A network failure posts nothing.
     */
    fun callServerCheck() {
        val call = mUKNetworkAPI.serverCheck()
        call.enqueue(object : Callback<NetAPIRespServerCheck> {
            override fun onResponse(call: Call<NetAPIRespServerCheck>, response: Response<NetAPIRespServerCheck>) {
                Log.d(UKNetworkAPI.TAG, "server check response ok : " + response.raw().body())
                EventBus.getDefault().post(EventServerCheck(""))
            }

            override fun onFailure(call: Call<NetAPIRespServerCheck>, t: Throwable) {
                Log.d(UKNetworkAPI.TAG, "server check fail : " + t.message)
            }
        })
    }

    /**
     * Login sends no default header map, only the request body. Both branches post EventUKLogin
     * with the raw code, so subscribers must test for 0 themselves.
     */
    fun callLogin(aUKNetAPIReqLogin: UKNetAPIReqLogin) {
        Log.d(UKNetworkAPI.TAG, "start call callLogin")
        val call = mUKNetworkAPI.login(aUKNetAPIReqLogin)
        call.enqueue(object : Callback<UKNetAPIRespGlobal> {
            override fun onResponse(call: Call<UKNetAPIRespGlobal>, response: Response<UKNetAPIRespGlobal>) {
                val resultCode = checkResultCode(response.headers())
                if (resultCode == 0)
                    EventBus.getDefault().post(EventUKLogin(resultCode))
                else
                    EventBus.getDefault().post(EventUKLogin(resultCode))
            }

            override fun onFailure(call: Call<UKNetAPIRespGlobal>, t: Throwable) {
                Log.d(UKNetworkAPI.TAG, "login response fail : " + t.message)
            }
        })
    }

    /**
     * The token travels as its own argument beside the default headers. On code 0 the body must be
     * non-null and its data must be a JsonObject; otherwise the !! or the cast throws. Any other
     * code, including -1, ends the chain with an error event.
     */
    fun callLocations(aToken: String) {
        Log.d(UKNetworkAPI.TAG, "start call callLocations")
        val call = mUKNetworkAPI.getLocations(defaultHeaderMap, aToken)
        call.enqueue(object : Callback<UKNetAPIRespGlobal> {
            override fun onResponse(call: Call<UKNetAPIRespGlobal>, response: Response<UKNetAPIRespGlobal>) {

                Log.d(UKNetworkAPI.TAG, "locations response ok : " + response.body())
                val resultCode = checkResultCode(response.headers())
                // The locations event is posted before the schedulers request is enqueued, so
                // subscribers see locations first.
                if (resultCode == 0)   {
                    EventBus.getDefault().post(EventUKLocationsArrived(response.body()!!.data as JsonObject))
                    // Locations, then schedulers, then gates are loaded in a chain
                    callSchedulers(aToken)
                } else
                    EventBus.getDefault().post(EventUKLocationsArriveError(resultCode))
            }

            override fun onFailure(call: Call<UKNetAPIRespGlobal>, t: Throwable) {
                Log.d(UKNetworkAPI.TAG, "locations response fail : " + t.message)
                Crashlytics.logException(t)
                AnswersUtils.logEvent("locations", t.message)
            }
        })
    }

    /**
     * Gates ends the locations, schedulers and gates chain and starts no further request, but it
     * can also be called on its own.
     */
    fun callGates(aToken: String) {
        Log.d(UKNetworkAPI.TAG, "start call callGates")
        val call = mUKNetworkAPI.getGates(defaultHeaderMap, aToken)
        call.enqueue(object : Callback<UKNetAPIRespGlobal> {
            override fun onResponse(call: Call<UKNetAPIRespGlobal>, response: Response<UKNetAPIRespGlobal>) {
                Log.d(UKNetworkAPI.TAG, "gates response ok : " + response.body())
                val resultCode = checkResultCode(response.headers())
                if (resultCode == 0)
                    EventBus.getDefault().post(EventUKGatesArrived(response.body()!!.data as JsonObject))
                else
                    EventBus.getDefault().post(EventUKGatesArriveError(resultCode))
            }

            override fun onFailure(call: Call<UKNetAPIRespGlobal>, t: Throwable) {
                Log.d(UKNetworkAPI.TAG, "gates response fail : " + t.message)
                Crashlytics.logException(t)
                AnswersUtils.logEvent("gates", t.message)
            }
        })
    }

    /**
     * Fetches a single gate by identifier, which must be sent along with the token; success and
     * error are reported like the gates list.
     */
    fun callGate(aToken: String, aGateIdentifier: String) {
        Log.d(UKNetworkAPI.TAG, "start call callGate")
        val call = mUKNetworkAPI.getGate(defaultHeaderMap, aToken, aGateIdentifier)
        call.enqueue(object : Callback<UKNetAPIRespGlobal> {
            override fun onResponse(call: Call<UKNetAPIRespGlobal>, response: Response<UKNetAPIRespGlobal>) {
                Log.d(UKNetworkAPI.TAG, "gate response ok : " + response.body())
                val resultCode = checkResultCode(response.headers())
                if (resultCode == 0)
                    EventBus.getDefault().post(EventUKGateArrived(response.body()!!.data as JsonObject))
                else
                    EventBus.getDefault().post(EventUKGateArriveError(resultCode))
            }

            override fun onFailure(call: Call<UKNetAPIRespGlobal>, t: Throwable) {
                Log.d(UKNetworkAPI.TAG, "gate response fail : " + t.message)
                Crashlytics.logException(t)
                AnswersUtils.logEvent("gate", t.message)
            }
        })
    }

    /**
     * The event always carries the gate identifier together with whatever code arrived, success or
     * not. This lets a subscriber match a reply to its gate when several access requests are in
     * flight. A reply without the header reports -1.
     */
    fun callGateAccess(aToken: String, aGateIdentifier: String) {
        Log.d(UKNetworkAPI.TAG, "start call callGateAccess")
        val call = mUKNetworkAPI.getGateAccess(defaultHeaderMap, aToken, aGateIdentifier)
        call.enqueue(object : Callback<UKNetAPIRespGlobal> {
            override fun onResponse(call: Call<UKNetAPIRespGlobal>, response: Response<UKNetAPIRespGlobal>) {
                Log.d(UKNetworkAPI.TAG, "gate access response ok : " + response.body())
                val resultCode = checkResultCode(response.headers())
                EventBus.getDefault().post(EventUKGateAccessArrived(aGateIdentifier, resultCode))
            }

            override fun onFailure(call: Call<UKNetAPIRespGlobal>, t: Throwable) {
                Log.d(UKNetworkAPI.TAG, "gate access response fail : " + t.message)
                Crashlytics.logException(t)
                AnswersUtils.logEvent("gate_access", t.message)
            }
        })
    }

    /**
     * When started from callLocations, the schedulers event is posted before the gates request is
     * enqueued. A non-zero code stops the chain, so no gates request follows.
     */
    fun callSchedulers(aToken: String) {
        Log.d(UKNetworkAPI.TAG, "start call callSchedulers")
        val call = mUKNetworkAPI.getSchedulers(defaultHeaderMap, aToken)
        call.enqueue(object : Callback<UKNetAPIRespGlobal> {
            override fun onResponse(call: Call<UKNetAPIRespGlobal>, response: Response<UKNetAPIRespGlobal>) {
                Log.d(UKNetworkAPI.TAG, "schedulers response ok : " + response.body())
                val resultCode = checkResultCode(response.headers())
                if (resultCode == 0)   {
                    EventBus.getDefault().post(EventUKSchedulersArrived(response.body()!!.data as JsonObject))
                    // Passes on the same token that was given to callLocations, so all three
                    // requests in the chain use one token.
                    callGates(aToken)
                } else
                    EventBus.getDefault().post(EventUKSchedulersArriveError(resultCode))
            }

            override fun onFailure(call: Call<UKNetAPIRespGlobal>, t: Throwable) {
                Log.d(UKNetworkAPI.TAG, "schedulers response fail : " + t.message)
                Crashlytics.logException(t)
                AnswersUtils.logEvent("schedulers", t.message)
            }
        })
    }

    /**
     * The gate id and the log body are sent with the default headers and the token.
     */
    fun callLogEvent(aToken: String, aGateId: String, aUKNetAPIReqLog: UKNetAPIReqLog) {
        Log.d(UKNetworkAPI.TAG, "start call callLogEvent")
        val call = mUKNetworkAPI.logEvent(defaultHeaderMap, aToken, aGateId, aUKNetAPIReqLog)
        call.enqueue(object : Callback<UKNetAPIRespGlobal> {
            override fun onResponse(call: Call<UKNetAPIRespGlobal>, response: Response<UKNetAPIRespGlobal>) {
                Log.d(UKNetworkAPI.TAG, "logEvent response ok : " + response.body())
                // The code is read but its value is dropped, so the caller gets no event for
                // either success or error.
                checkResultCode(response.headers())
            }

            override fun onFailure(call: Call<UKNetAPIRespGlobal>, t: Throwable) {
                Log.d(UKNetworkAPI.TAG, "logEvent response fail : " + t.message)
                Crashlytics.logException(t)
                AnswersUtils.logEvent("log_event", t.message)
            }
        })
    }

    companion object {

        /**
         * The tag is public so that all callbacks log under one name.
         */
        val TAG = "UKNetworkAPI"
        private val API_VERSION = "1.0"

        /**
         * The instance is created eagerly when the companion is first used, which runs init and
         * therefore needs the application's URL resource at that moment.
         */
        val instance = UKNetworkAPI()
    }
}
