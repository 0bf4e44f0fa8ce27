/*
 * Declares the Retrofit service for the operator backend, covering gate logs, gates, gate users
 * and admins, per-user scheduler groups, schedulers, login and the notification token. Every
 * method takes a header map as its first argument, and all except serverCheck and login also send
 * a "token" header. Several endpoints share a path and differ only by HTTP verb or by body type.
 * Each method returns an unexecuted Call that the caller must execute or enqueue.
 */
package com.synorix.net.api

import com.synorix.synorix.base.net.requests.OPNetAPIReqAddGateUsers
import com.synorix.synorix.base.net.requests.OPNetAPIReqChangeGateAddress
import com.synorix.synorix.base.net.requests.OPNetAPIReqChangeGateName
import com.synorix.synorix.base.net.requests.OPNetAPIReqGateLogs
import com.synorix.synorix.base.net.requests.OPNetAPIReqGateUserIsAdmin
import com.synorix.synorix.base.net.requests.OPNetAPIReqGateUsersAdmin
import com.synorix.synorix.base.net.requests.OPNetAPIReqInsertLog
import com.synorix.synorix.base.net.requests.OPNetAPIReqLogin
import com.synorix.synorix.base.net.requests.OPNetAPIReqNotificationToken
import com.synorix.synorix.base.net.requests.OPReqGateAdd
import com.synorix.synorix.base.net.responses.NetAPIRespServerCheck
import com.synorix.synorix.base.net.responses.OPNetAPIReqInsertSchedulers
import com.synorix.synorix.base.net.responses.OPNetAPIReqSchedulerGroup
import com.synorix.synorix.base.net.responses.OPNetAPIReqUpdateScheduler
import com.synorix.synorix.base.net.responses.OPNetAPIRespAddGate
import com.synorix.synorix.base.net.responses.OPNetAPIRespAddGateUsers
import com.synorix.synorix.base.net.responses.OPNetAPIRespChangeGateAddress
import com.synorix.synorix.base.net.responses.OPNetAPIRespChangeGateName
import com.synorix.synorix.base.net.responses.OPNetAPIRespCheckGate
import com.synorix.synorix.base.net.responses.OPNetAPIRespDeleteGateUserScheduler
import com.synorix.synorix.base.net.responses.OPNetAPIRespDeleteScheduler
import com.synorix.synorix.base.net.responses.OPNetAPIRespGateAdmins
import com.synorix.synorix.base.net.responses.OPNetAPIRespGateLogs
import com.synorix.synorix.base.net.responses.OPNetAPIRespGateUserIsAdmin
import com.synorix.synorix.base.net.responses.OPNetAPIRespGateUsers
import com.synorix.synorix.base.net.responses.OPNetAPIRespGateUsersAdmin
import com.synorix.synorix.base.net.responses.OPNetAPIRespGates
import com.synorix.synorix.base.net.responses.OPNetAPIRespInsertLog
import com.synorix.synorix.base.net.responses.OPNetAPIRespInsertSchedulers
import com.synorix.synorix.base.net.responses.OPNetAPIRespLogin
import com.synorix.synorix.base.net.responses.OPNetAPIRespNotificationToken
import com.synorix.synorix.base.net.responses.OPNetAPIRespRemoveGateUser
import com.synorix.synorix.base.net.responses.OPNetAPIRespSchedulerGroups
import com.synorix.synorix.base.net.responses.OPNetAPIRespSetGateScheduler
import com.synorix.synorix.base.net.responses.OPNetAPIRespUpdateScheduler

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface IOPNetworkAPI {

    /**
     * Unlike the other services' check, this one also sends the caller's header map.
     */
    @GET("/")
    fun serverCheck(@HeaderMap aHeaders: Map<String, String>): Call<NetAPIRespServerCheck>

    /**
     * Fetching logs uses POST so that a body can be sent, and the same path with PUT inserts a log
     * entry instead.
     */
    @POST("/logs/{gate_identifier}")
    fun getGateLogs(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("gate_identifier") aGateIdentifier: String,
        @Body aOPNetAPIReqGateLogs: OPNetAPIReqGateLogs): Call<OPNetAPIRespGateLogs>

    /**
     * Same path as getGateLogs, and only the verb and body type differ, so swapping the
     * annotations would turn a write into a read.
     */
    @PUT("/logs/{gate_identifier}")
    fun insertGateLog(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("gate_identifier") aGateIdentifier: String,
        @Body aOPNetAPIReqInsertLog: OPNetAPIReqInsertLog): Call<OPNetAPIRespInsertLog>

    /**
     * Lists gates using only the header map and the token header, with no body or path value.
     */
    @GET("/gates")
    fun getGates(@HeaderMap aHeaders: Map<String, String>,  @Header("token") aToken: String): Call<OPNetAPIRespGates>

    /**
     * Retrofit URL-encodes path values by default, so a slash or space in the identifier does not
     * break the path.
     */
    @GET("/gates/{gate_identifier}")
    fun checkGate(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("gate_identifier") aGateIdentifier: String): Call<OPNetAPIRespCheckGate>

    /**
     * PUT on the collection path, where the body alone describes the new gate.
     */
    @PUT("/gates")
    fun addGate(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Body aOPReqGateAdd: OPReqGateAdd): Call<OPNetAPIRespAddGate>

    /**
     * Shares its PATCH path with changeGateName, and the two calls differ only in the body class
     * they serialize.
     */
    @PATCH("/gates/{gate_identifier}")
    fun changeGateAddress(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("gate_identifier") aGateIdentifier: String,
        @Body aOPNetAPIReqChangeGateAddress: OPNetAPIReqChangeGateAddress): Call<OPNetAPIRespChangeGateAddress>


    /**
     * Same request shape as changeGateAddress, and only the body class differs.
     */
    @PATCH("/gates/{gate_identifier}")
    fun changeGateName(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("gate_identifier") aGateIdentifier: String,
        @Body aOPNetAPIReqChangeGateName: OPNetAPIReqChangeGateName): Call<OPNetAPIRespChangeGateName>

    /**
     * Reading, writing and deleting a user's scheduler group all use this path and differ only by
     * verb. The phone number is a path segment, so characters such as spaces are percent-encoded.
     */
    @GET("/gates/{gate_identifier}/{phone_number}/scheduler")
    fun getGateSchedulersForUser(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("gate_identifier") aGateIdentifier: String,
        @Path("phone_number") aPhoneNumber: String): Call<OPNetAPIRespSchedulerGroups>

    /**
     * Sends the scheduler group in the body for this gate and phone number pair.
     */
    @PUT("/gates/{gate_identifier}/{phone_number}/scheduler")
    fun setGateSchedulersForUser(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("gate_identifier") aGateIdentifier: String,
        @Path("phone_number") aPhoneNumber: String,
        @Body aOPNetAPIReqSchedulerGroup: OPNetAPIReqSchedulerGroup): Call<OPNetAPIRespSetGateScheduler>

    /**
     * Sends no body, so the gate identifier and phone number alone select what is deleted.
     */
    @DELETE("/gates/{gate_identifier}/{phone_number}/scheduler")
    fun deleteGateSchedulerForUser(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("gate_identifier") aGateIdentifier: String,
        @Path("phone_number") aPhoneNumber: String): Call<OPNetAPIRespDeleteGateUserScheduler>

    /**
     * Users and admins are fetched by two separate calls, each taking only headers and the gate
     * identifier.
     */
    @GET("/gates/{gate_identifier}/users")
    fun getGateUsers(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("gate_identifier") aGateIdentifier: String): Call<OPNetAPIRespGateUsers>

    @GET("/gates/{gate_identifier}/admin")
    fun getGateAdmins(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("gate_identifier") aGateIdentifier: String): Call<OPNetAPIRespGateAdmins>

    /**
     * Takes no token header, and is the only such call besides serverCheck.
     */
    @POST("/users/login")
    fun login(
        @HeaderMap aHeaders: Map<String, String>,
        @Body aOPNetAPIReqLogin: OPNetAPIReqLogin): Call<OPNetAPIRespLogin>

    /**
     * PUT adds users to the gate, and the users to add are given in the body.
     */
    @PUT("/gates/{gate_identifier}/users")
    fun addGateUsers(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("gate_identifier") aGateIdentifier: String,
        @Body aOPNetAPIReqAddGateUsers: OPNetAPIReqAddGateUsers): Call<OPNetAPIRespAddGateUsers>

    /**
     * setGateUsersAdmin and setGateUserIsAdmin send the same PATCH to the same user path and
     * differ only in body class.
     */
    @PATCH("/gates/{gate_identifier}/users/{user_object_id}")
    fun setGateUsersAdmin(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("gate_identifier") aGateIdentifier: String,
        @Path("user_object_id") aUserId: String,
        @Body aOPNetAPIReqGateUsersAdmin: OPNetAPIReqGateUsersAdmin): Call<OPNetAPIRespGateUsersAdmin>

    @PATCH("/gates/{gate_identifier}/users/{user_object_id}")
    fun setGateUserIsAdmin(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("gate_identifier") aGateIdentifier: String,
        @Path("user_object_id") aUserId: String,
        @Body aOPNetAPIReqGateUserIsAdmin: OPNetAPIReqGateUserIsAdmin): Call<OPNetAPIRespGateUserIsAdmin>

    /**
     * Removes one user, chosen by object id, from the gate, and sends no body.
     */
    @DELETE("/gates/{gate_identifier}/users/{user_object_id}")
    fun removeGateUser(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("gate_identifier") aGateIdentifier: String,
        @Path("user_object_id") aUserId: String): Call<OPNetAPIRespRemoveGateUser>

    /**
     * Has no path value, so only the headers and the body go out.
     */
    @PATCH("/users/notificationToken")
    fun updateNotificationToken(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Body aOPNetAPIReqNotificationToken: OPNetAPIReqNotificationToken): Call<OPNetAPIRespNotificationToken>

    /**
     * Scheduler calls are keyed by scheduler group id rather than by gate identifier, and PUT
     * inserts into one group the schedulers given in the body.
     */
    @PUT("/scheduler/{scheduler_group_id}")
    fun insertSchedulers(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("scheduler_group_id") aSchedulerGroupId: String,
        @Body aOPNetAPIReqInsertSchedulers: OPNetAPIReqInsertSchedulers): Call<OPNetAPIRespInsertSchedulers>

    /**
     * Deletes one scheduler addressed by group id and scheduler id, and sends no body.
     */
    @DELETE("/scheduler/{scheduler_group_id}/{scheduler_id}")
    fun deleteScheduler(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("scheduler_group_id") aSchedulerGroupId: String,
        @Path("scheduler_id") aSchedulerId: String): Call<OPNetAPIRespDeleteScheduler>

    /**
     * Same path as deleteScheduler, but PATCH with a body updates that scheduler instead.
     */
    @PATCH("/scheduler/{scheduler_group_id}/{scheduler_id}")
    fun updateScheduler(
        @HeaderMap aHeaders: Map<String, String>,
        @Header("token") aToken: String,
        @Path("scheduler_group_id") aSchedulerGroupId: String,
        @Path("scheduler_id") aSchedulerId: String,
        @Body aOPNetAPIReqUpdateScheduler: OPNetAPIReqUpdateScheduler): Call<OPNetAPIRespUpdateScheduler>

}
