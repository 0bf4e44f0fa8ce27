/*
 * Declares a Retrofit service for a further backend in which every call returns the same
 * UKNetAPIRespGlobal type, so callers must interpret the payload per endpoint. Most methods pair a
 * header map with a "token" header, and serverCheck and login take neither. Every method except
 * serverCheck carries a static JSON content-type header, which Retrofit sends alongside the header
 * map.
 */
package com.synorix.net.api

import com.synorix.synorix.base.net.requests.UKNetAPIReqLog
import com.synorix.synorix.base.net.requests.UKNetAPIReqLogin
import com.synorix.synorix.base.net.responses.NetAPIRespServerCheck
import com.synorix.synorix.base.net.responses.UKNetAPIRespGlobal

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface IUKNetworkAPI {

    /**
     * The only call here with no static or dynamic headers.
     */
    @GET("/")
    fun serverCheck(): Call<NetAPIRespServerCheck>

    @Headers("Content-Type: application/json")
    @POST("/users/login")
    fun login(@Body aUKNetAPIReqLogin: UKNetAPIReqLogin): Call<UKNetAPIRespGlobal>

    @GET("/gates")
    @Headers("Content-Type: application/json")
    fun getGates(@HeaderMap aHeaders: Map<String, String>, @Header("token") aToken: String): Call<UKNetAPIRespGlobal>

    /**
     * Gate access and gate details both take the gate identifier as a path segment, which Retrofit
     * URL-encodes.
     */
    @GET("/gates/{gate_identifier}/access")
    @Headers("Content-Type: application/json")
    fun getGateAccess(@HeaderMap aHeaders: Map<String, String>,
                      @Header("token") aToken: String,
                      @Path("gate_identifier") aGateIdentifier: String): Call<UKNetAPIRespGlobal>

    /**
     * Locations and schedulers are listed by headers and token only, with no path value.
     */
    @GET("/locations")
    @Headers("Content-Type: application/json")
    fun getLocations(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String): Call<UKNetAPIRespGlobal>

    @GET("/scheduler")
    @Headers("Content-Type: application/json")
    fun getSchedulers(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String): Call<UKNetAPIRespGlobal>

    @GET("/gates/{gate_identifier}")
    @Headers("Content-Type: application/json")
    fun getGate(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("gate_identifier") aGateIdentifier: String): Call<UKNetAPIRespGlobal>

    /**
     * PUT writes a log entry for this gate, and the request body supplies the entry's contents.
     */
    @PUT("/logs/{gate_identifier}")
    @Headers("Content-Type: application/json")
    fun logEvent(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("gate_identifier") aGateIdentifier: String,
        @Body aUKNetAPIReqLog: UKNetAPIReqLog): Call<UKNetAPIRespGlobal>

}
