/*
 * Declares a Retrofit service for the base backend: a host-root check, first login and login,
 * fetching gates, and recording an opening event. Each method only builds a Call, and nothing is
 * sent until the caller executes or enqueues it. The paths start with a slash, so they resolve
 * against the base URL's host root.
 */
package com.synorix.net.api

import com.synorix.synorix.base.net.requests.NetAPIReqFirstLogin
import com.synorix.synorix.base.net.requests.NetAPIReqGateEvent
import com.synorix.synorix.base.net.requests.NetAPIReqGates
import com.synorix.synorix.base.net.requests.NetAPIReqLogin
import com.synorix.synorix.base.net.responses.NetAPIRespFirstLogin
import com.synorix.synorix.base.net.responses.NetAPIRespGateEvent
import com.synorix.synorix.base.net.responses.NetAPIRespGates
import com.synorix.synorix.base.net.responses.NetAPIRespLogin
import com.synorix.synorix.base.net.responses.NetAPIRespServerCheck

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Unlike the sibling services, no method here takes a header map or a "token" header.
 */
interface INetworkAPI {

    /**
     * A GET on the host root with no extra headers.
     */
    @GET("/")
    fun serverCheck(): Call<NetAPIRespServerCheck>

    /**
     * The app version travels in the "v" header, separate from the JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("/users/firstlogin")
    fun firstLogin(@Header("v") aVersion: String, @Body aNetAPIReqFirstLogin: NetAPIReqFirstLogin): Call<NetAPIRespFirstLogin>

    @Headers("Content-Type: application/json")
    @POST("/users/login")
    fun login(@Body aNetAPIReqLogin: NetAPIReqLogin): Call<NetAPIRespLogin>

    @Headers("Content-Type: application/json")
    @POST("/gates/getmgatesfortoken")
    fun gates(@Body aNetAPIReqGates: NetAPIReqGates): Call<NetAPIRespGates>

    @Headers("Content-Type: application/json")
    @POST("/openingevents/InsertOpeningEventForToken")
    fun openCloseEvent(@Body aNetAPIReqReqGateEvent: NetAPIReqGateEvent): Call<NetAPIRespGateEvent>

}
