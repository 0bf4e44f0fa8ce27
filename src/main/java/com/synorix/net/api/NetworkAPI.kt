/*
 * Wraps one Retrofit client for the server and turns each asynchronous HTTP reply into an EventBus
 * post, so callers start a request here and learn its outcome by subscribing to the matching
 * event. Each call method enqueues a request from INetworkAPI, and in the callbacks the numeric
 * "result-code" response header picks which event, if any, is posted. Creating the shared instance
 * reads the base URL from AppBase.APP_INSTANCE resources, so that object must already be set.
 */
package com.synorix.net.api

import android.util.Log

import com.synorix.core.AppBase
import com.synorix.synorix.base.events.EventFirstLogin
import com.synorix.synorix.base.events.EventGatesGetFailed
import com.synorix.synorix.base.events.EventGatesReceived
import com.synorix.synorix.base.events.EventLogin
import com.synorix.synorix.base.events.EventRequestLogin
import com.synorix.synorix.base.events.EventServerCheck
import com.synorix.synorix.base.models.Gate
import com.synorix.synorix.base.net.requests.NetAPIReqFirstLogin
import com.synorix.synorix.base.net.requests.NetAPIReqGateEvent
import com.synorix.synorix.base.net.requests.NetAPIReqGates
import com.synorix.synorix.base.net.requests.NetAPIReqLogin
import com.synorix.synorix.base.net.responses.NetAPIRespFirstLogin
import com.synorix.synorix.base.net.responses.NetAPIRespGateEvent
import com.synorix.synorix.base.net.responses.NetAPIRespGates
import com.synorix.synorix.base.net.responses.NetAPIRespLogin
import com.synorix.synorix.base.net.responses.NetAPIRespServerCheck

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
 * shares its client.
 */
class NetworkAPI private constructor() {

    /**
     * Built once in init; every call method enqueues requests through this one proxy.
     */
    private val mNetworkAPI: INetworkAPI

    init {
        val tLogging = HttpLoggingInterceptor()
        // 요청/응답 본문(토큰 등)은 로그에 남기지 않음
        tLogging.level = HttpLoggingInterceptor.Level.BASIC
        val tNetClient = OkHttpClient.Builder().addInterceptor(tLogging).build()

        // APP_INSTANCE!! throws if the application object is not set yet, and Retrofit rejects a
        // base URL that does not end in '/'.
        val tRetrofit = Retrofit.Builder()
                .baseUrl(AppBase.APP_INSTANCE!!.getString(R.string.url_server))
                .client(tNetClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        mNetworkAPI = tRetrofit.create(INetworkAPI::class.java)
    }

    // 결과가 있으면 숫자로 반환, 없으면 -1 반환
    private fun checkResultCode(aHeaders: Headers): Int {
        // A missing header gives -1, and a header "106" gives 106; a non-numeric value throws
        // NumberFormatException inside the calling callback.
        return if (aHeaders.get("result-code") == null) -1 else Integer.parseInt(aHeaders.get("result-code"))
    }

    // 서버 체크 호출
    fun callServerCheck() {
        val retrofitCall = mNetworkAPI.serverCheck()

        retrofitCall.enqueue(object : Callback<NetAPIRespServerCheck> {
            // Retrofit calls onResponse for any HTTP reply, including error statuses, so
            // EventServerCheck is posted whenever the server answers at all.
            override fun onResponse(call: Call<NetAPIRespServerCheck>, response: Response<NetAPIRespServerCheck>) {
                Log.d(TAG, "server check response ok : " + response.raw().body())
                EventBus.getDefault().post(EventServerCheck(""))
            }

            // A network failure posts no event, so listeners for the server check hear nothing.
            override fun onFailure(call: Call<NetAPIRespServerCheck>, t: Throwable) {
                Log.d(TAG, "server check fail : " + t.message.toString())
            }
        })
    }

    // 첫 로그인 서버 호출
    fun callFirstLogin(aNetAPIReqFirstLogin: NetAPIReqFirstLogin) {
        val retrofitCall = mNetworkAPI.firstLogin(API_VERSION, aNetAPIReqFirstLogin)

        retrofitCall.enqueue(object : Callback<NetAPIRespFirstLogin> {
            override fun onResponse(call: Call<NetAPIRespFirstLogin>, response: Response<NetAPIRespFirstLogin>) {
                val tResultCode = checkResultCode(response.headers())
                // The event carries the result code even when it is -1, and userPhoneNumber!!
                // throws if the request had no phone number.
                EventBus.getDefault().post(EventFirstLogin(tResultCode, aNetAPIReqFirstLogin.userPhoneNumber!!))
                Log.d(TAG, "first login response ok : " + tResultCode.toString())
            }

            override fun onFailure(call: Call<NetAPIRespFirstLogin>, t: Throwable) {
                Log.d(TAG, "first login response fail : " + t.message.toString())
            }
        })
    }

    // 로그인 서버 호출
    fun callLogin(aNetAPIReqLogin: NetAPIReqLogin) {
        val retrofitCall = mNetworkAPI.login(aNetAPIReqLogin)

        retrofitCall.enqueue(object : Callback<NetAPIRespLogin> {
            override fun onResponse(call: Call<NetAPIRespLogin>, response: Response<NetAPIRespLogin>) {
                val tResultCode = checkResultCode(response.headers())
                // The body and token are read only for code 0, and either being null throws; any
                // other code, including -1 for a missing header, posts an empty token.
                if (tResultCode == 0)
                    EventBus.getDefault().post(EventLogin(tResultCode, response.body()!!.token!!))
                else
                    EventBus.getDefault().post(EventLogin(tResultCode, ""))
            }

            // No EventLogin is posted on failure, so login listeners get no reply when the network
            // call fails.
            override fun onFailure(call: Call<NetAPIRespLogin>, t: Throwable) {
                Log.d(TAG, "login response fail : " + t.message.toString())
            }
        })
    }

    // 출입문(게이트) 리스트 서버 호출
    fun callGates(aNetAPIReqGate: NetAPIReqGates) {
        Log.d(TAG, "start call callGates")
        val retrofitCall = mNetworkAPI.gates(aNetAPIReqGate)

        retrofitCall.enqueue(object : Callback<NetAPIRespGates> {
            override fun onFailure(call: Call<NetAPIRespGates>, t: Throwable) {
                Log.d(TAG, "gates response fail : " + t.message.toString())
                // Unlike the other calls, a gates failure is reported through its own event.
                EventBus.getDefault().post(EventGatesGetFailed())
            }

            override fun onResponse(call: Call<NetAPIRespGates>, response: Response<NetAPIRespGates>) {
                Log.d(TAG, "gates response ok : " + response.body())
                val tResultCode = checkResultCode(response.headers())
                // Code 0 goes on to build the list, and 106 asks the app to log in again. Any
                // other code, including -1, returns without posting an event.
                when (tResultCode) {
                    0 -> {}
                    106 -> {
                        EventBus.getDefault().post(EventRequestLogin())
                        return
                    }
                    else -> return
                }

                // Capacity matches the full server list, though blank-city gates are dropped. For
                // example, three gates with one city of "  " post a list of two. tCount numbers
                // every gate, skipped ones included, only for the log.
                val tListOfGate = ArrayList<Gate>(response.body()!!.listOfGates!!.size)
                var tCount = 0
                for (iterGate in response.body()!!.listOfGates!!) {
                    Log.d(TAG, "$tCount - $iterGate")
                    tCount++
                    if (iterGate.locCity == null || iterGate.locCity!!.isBlank())
                        continue

                    // Every other field is unwrapped with !!, so one null field throws and
                    // EventGatesReceived is not posted for that reply.
                    tListOfGate.add(Gate(iterGate.identifier!!,
                            iterGate.name!!,
                            iterGate.address!!,
                            iterGate.dueDate!!,
                            iterGate.productionCode!!,
                            iterGate.locCountry!!,
                            iterGate.locCity!!,
                            iterGate.locBuilding!!,
                            iterGate.locLevel!!,
                            iterGate.locRoom!!,
                            iterGate.locRange!!))
                }

                EventBus.getDefault().post(EventGatesReceived(tListOfGate))
            }
        })
    }

    // 출입문(게이트) 개폐 요청 서버 호출
    fun callGateEvent(aNetAPIReqGateEvent: NetAPIReqGateEvent) {
        Log.d(TAG, "start call gate event")
        // The open or close reply is only logged; no event is posted and the response body is not
        // read.
        mNetworkAPI.openCloseEvent(aNetAPIReqGateEvent)
                .enqueue(object : Callback<NetAPIRespGateEvent> {
                    override fun onFailure(call: Call<NetAPIRespGateEvent>?, t: Throwable?) {
                        Log.d(TAG, "on gate event fail")
                    }

                    override fun onResponse(call: Call<NetAPIRespGateEvent>?, response: Response<NetAPIRespGateEvent>?) {
                        Log.d(TAG, "on gate event success")
                    }

                })
    }

    companion object {
        private var TAG = "NetworkAPI"          // 디버깅용
        private var API_VERSION = "1.0"
        /**
         * Created eagerly when the companion object is first initialised, which also runs the
         * client setup in init.
         */
        val instance: NetworkAPI = NetworkAPI() // 싱글톤 NetworkAPI 모듈 인스턴스
        /**
         * Kotlin callers use getInstance(), but its JVM name is getInstanceOf. This avoids a clash
         * with the getInstance getter generated for the instance property.
         */
        @JvmName("getInstanceOf") fun getInstance() = instance
    }
}// 싱글톤 처리를 위해서 프라이빗으로 작성
