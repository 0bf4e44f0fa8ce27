package com.synorix.net.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.synorix.core.AppBase
import com.synorix.core.database.OPLocalData
import com.synorix.core.storage.LocalStorage
import com.synorix.synorix.base.events.EventGatesGetFailed
import com.synorix.synorix.base.events.EventLogin
import com.synorix.synorix.base.events.EventOPGatesReceived
import com.synorix.synorix.base.models.Contact
import com.synorix.synorix.base.models.OPGate
import com.synorix.synorix.base.models.OPScheduler
import com.synorix.synorix.base.net.requests.OPNetAPIReqAddGateUsers
import com.synorix.synorix.base.net.requests.OPNetAPIReqChangeGateAddress
import com.synorix.synorix.base.net.requests.OPNetAPIReqChangeGateName
import com.synorix.synorix.base.net.requests.OPNetAPIReqGateLogs
import com.synorix.synorix.base.net.requests.OPNetAPIReqGateUserIsAdmin
import com.synorix.synorix.base.net.requests.OPNetAPIReqGates
import com.synorix.synorix.base.net.requests.OPNetAPIReqInsertLog
import com.synorix.synorix.base.net.requests.OPNetAPIReqLogin
import com.synorix.synorix.base.net.requests.OPNetAPIReqNotificationToken
import com.synorix.synorix.base.net.requests.OPReqGateAdd
import com.synorix.synorix.base.net.responses.OPNetAPIReqSchedulerGroup
import com.synorix.synorix.base.net.responses.OPNetAPIRespGates
import com.synorix.synorix.base.net.responses.OPNetAPIRespLogin
import com.synorix.synorix.base.net.responses.OPNetAPIRespNotificationToken
import com.synorix.synorix.base.net.responses.OPNetAPIRespScheduler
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
 * Single shared client of the gate back end (IOPNetworkAPI). Every call but login sends the
 * Firebase ID token the app holds in the "token" header; the answers go to the callback classes
 * beside this file, which post their events.
 */
class OPNetworkAPI private constructor() {

    private val mOPNetworkAPI: IOPNetworkAPI

    /**
     * A fresh map on every read, so each request gets its own header map.
     */
    private val defaultHeaderMap: Map<String, String>
        get() {
            val map = HashMap<String, String>()

            map.put("Accept", "application/json")
            map.put("Content-Type", "application/json")
            map.put("v", OPNetworkAPI.API_VERSION)

            return map
        }

    /**
     * The token set by AppSynoRix after sign-in; a call made before it exists throws here.
     */
    private val userToken: String
        get() = AppBase.APP_INSTANCE!!.userToken!!

    init {
        val logging = HttpLoggingInterceptor()
        // Bodies and headers carry the ID token, so only the request lines are logged
        logging.level = HttpLoggingInterceptor.Level.BASIC

        val httpClient = OkHttpClient.Builder()
            .addInterceptor(logging)
            .build()

        // AppBase.APP_INSTANCE must be set before this class is first touched.
        val client = Retrofit.Builder()
                .baseUrl(AppBase.APP_INSTANCE!!.getString(R.string.url_server))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        mOPNetworkAPI = client.create(IOPNetworkAPI::class.java)
    }

    /**
     * An absent result-code header maps to -1, so it is never taken for 0, the success code.
     */
    private fun checkResultCode(aHeaders: Headers): Int {
        return if (aHeaders.get("result-code") == null)
            -1
        else
            Integer.parseInt(aHeaders.get("result-code"))
    }

    /**
     * Posts EventLogin with the result code; on success it carries the ID token that was sent, so
     * the subscribers can ask for the gates with it. A call that gets no answer posts -10002.
     */
    fun callLogin(aOPNetAPIReqLogin: OPNetAPIReqLogin) {
        Log.d(OPNetworkAPI.TAG, "start call callLogin")
        mOPNetworkAPI.login(defaultHeaderMap, aOPNetAPIReqLogin).enqueue(object : Callback<OPNetAPIRespLogin> {
            override fun onResponse(call: Call<OPNetAPIRespLogin>, response: Response<OPNetAPIRespLogin>) {
                val resultCode = checkResultCode(response.headers())
                Log.d(OPNetworkAPI.TAG, "login response ok : " + resultCode)
                if (resultCode == 0)
                    EventBus.getDefault().post(EventLogin(resultCode, aOPNetAPIReqLogin.userToken))
                else
                    EventBus.getDefault().post(EventLogin(resultCode, ""))
            }

            override fun onFailure(call: Call<OPNetAPIRespLogin>, t: Throwable) {
                Log.d(OPNetworkAPI.TAG, "login response fail : " + t.message)
                EventBus.getDefault().post(EventLogin(-10002, ""))
                Crashlytics.logException(t)
                AnswersUtils.logEvent("login", t.message)
            }
        })
    }

    /**
     * On code 0 the gates and this user's schedules replace what OPLocalData held, the update
     * time is recorded and EventOPGatesReceived is posted; any other code or a failed call posts
     * EventGatesGetFailed.
     */
    fun callGates(aOPNetAPIReqGates: OPNetAPIReqGates) {
        Log.d(OPNetworkAPI.TAG, "start call callGates")
        mOPNetworkAPI.getGates(defaultHeaderMap, aOPNetAPIReqGates.token).enqueue(object : Callback<OPNetAPIRespGates> {
            override fun onResponse(call: Call<OPNetAPIRespGates>, response: Response<OPNetAPIRespGates>) {
                val resultCode = checkResultCode(response.headers())
                val listOfGates = response.body()?.getListOfGates()
                if (resultCode != 0 || listOfGates == null) {
                    Log.d(OPNetworkAPI.TAG, "gates response refused : " + resultCode)
                    EventBus.getDefault().post(EventGatesGetFailed())
                    return
                }

                val gates = ArrayList<OPGate>(listOfGates.size)
                val schedulers = ArrayList<OPScheduler>()
                for (respGate in listOfGates) {
                    val identifier = respGate.identifier ?: continue
                    gates.add(OPGate(identifier, respGate.name, respGate.address, respGate.dueDate,
                            respGate.updatedAt, respGate.isAdmin == true))
                    // Days come as 1 for Monday to 7 for Sunday; from and to are minutes of the day.
                    respGate.listOfSchedulers?.forEach {
                        val days = it.days ?: emptyList<Int>()
                        schedulers.add(OPScheduler(null, identifier, it.from, it.to,
                                days.contains(1), days.contains(2), days.contains(3), days.contains(4),
                                days.contains(5), days.contains(6), days.contains(7)))
                    }
                }

                val database = OPLocalData.instance.coreDatabase
                database.schedulerDao().deleteAll()
                database.gateDao().deleteAll()
                database.gateDao().insertAll(*gates.toTypedArray())
                database.schedulerDao().insertAll(*schedulers.toTypedArray())
                LocalStorage.instance.setLastGatesUpdate(System.currentTimeMillis())

                EventBus.getDefault().post(EventOPGatesReceived(gates))
            }

            override fun onFailure(call: Call<OPNetAPIRespGates>, t: Throwable) {
                Log.d(OPNetworkAPI.TAG, "gates response fail : " + t.message)
                EventBus.getDefault().post(EventGatesGetFailed())
                Crashlytics.logException(t)
                AnswersUtils.logEvent("gates", t.message)
            }
        })
    }

    fun callCheckGate(aGateIdentifier: String) {
        mOPNetworkAPI.checkGate(defaultHeaderMap, userToken, aGateIdentifier).enqueue(CheckGateCallback())
    }

    fun addGate(aOPReqGateAdd: OPReqGateAdd) {
        mOPNetworkAPI.addGate(defaultHeaderMap, userToken, aOPReqGateAdd).enqueue(AddGateCallback())
    }

    fun callChangeGateAddress(aGateIdentifier: String, aOPNetAPIReqChangeGateAddress: OPNetAPIReqChangeGateAddress) {
        mOPNetworkAPI.changeGateAddress(defaultHeaderMap, userToken, aGateIdentifier, aOPNetAPIReqChangeGateAddress)
                .enqueue(ChangeGateAddressCallback(aOPNetAPIReqChangeGateAddress))
    }

    fun callChangeGateName(aGateIdentifier: String, aOPNetAPIReqChangeGateName: OPNetAPIReqChangeGateName) {
        mOPNetworkAPI.changeGateName(defaultHeaderMap, userToken, aGateIdentifier, aOPNetAPIReqChangeGateName)
                .enqueue(ChangeGateNameCallback(aOPNetAPIReqChangeGateName))
    }

    fun callGateInsertLog(aGateIdentifier: String, aOPNetAPIReqInsertLog: OPNetAPIReqInsertLog) {
        mOPNetworkAPI.insertGateLog(defaultHeaderMap, userToken, aGateIdentifier, aOPNetAPIReqInsertLog)
                .enqueue(GateInsertLogCallback(aOPNetAPIReqInsertLog))
    }

    fun callGateUsers(aGateIdentifier: String) {
        mOPNetworkAPI.getGateUsers(defaultHeaderMap, userToken, aGateIdentifier).enqueue(GateUsersCallback())
    }

    fun callGateAdmins(aGateIdentifier: String) {
        mOPNetworkAPI.getGateAdmins(defaultHeaderMap, userToken, aGateIdentifier).enqueue(GateAdminsCallback())
    }

    fun addGateUsers(aGateIdentifier: String, aOPNetAPIReqAddGateUsers: OPNetAPIReqAddGateUsers, aContact: Contact) {
        mOPNetworkAPI.addGateUsers(defaultHeaderMap, userToken, aGateIdentifier, aOPNetAPIReqAddGateUsers)
                .enqueue(AddGateUsersCallback(aContact))
    }

    fun removeGateUser(aGateIdentifier: String, aUserId: String, aContact: Contact) {
        mOPNetworkAPI.removeGateUser(defaultHeaderMap, userToken, aGateIdentifier, aUserId)
                .enqueue(RemoveGateUserCallback(aContact))
    }

    /**
     * The user is named in the path by the contact's identifier, its object id on the back end.
     */
    fun setGateUserAdmin(aGateIdentifier: String, aOPNetAPIReqGateUserIsAdmin: OPNetAPIReqGateUserIsAdmin, aContact: Contact) {
        mOPNetworkAPI.setGateUserIsAdmin(defaultHeaderMap, userToken, aGateIdentifier, aContact.identifier, aOPNetAPIReqGateUserIsAdmin)
                .enqueue(SetGateUserAdminCallback(aContact))
    }

    /**
     * Posts nothing: the answer is only logged.
     */
    fun callUpdateNotificationToken(aOPNetAPIReqNotificationToken: OPNetAPIReqNotificationToken) {
        mOPNetworkAPI.updateNotificationToken(defaultHeaderMap, userToken, aOPNetAPIReqNotificationToken)
                .enqueue(object : Callback<OPNetAPIRespNotificationToken> {
                    override fun onResponse(call: Call<OPNetAPIRespNotificationToken>, response: Response<OPNetAPIRespNotificationToken>) {
                        Log.d(OPNetworkAPI.TAG, "notification token response : " + checkResultCode(response.headers()))
                    }

                    override fun onFailure(call: Call<OPNetAPIRespNotificationToken>, t: Throwable) {
                        Log.d(OPNetworkAPI.TAG, "notification token response fail : " + t.message)
                        Crashlytics.logException(t)
                        AnswersUtils.logEvent("notification_token", t.message)
                    }
                })
    }

    /**
     * Asks for every log of the gate: the query is sent with no phone numbers and no dates.
     */
    fun getGateLogs(aGateIdentifier: String) {
        mOPNetworkAPI.getGateLogs(defaultHeaderMap, userToken, aGateIdentifier, OPNetAPIReqGateLogs())
                .enqueue(GetGateLogsCallback())
    }

    fun getGateSchedulersForUser(aGateIdentifier: String, aPhoneNumber: String) {
        mOPNetworkAPI.getGateSchedulersForUser(defaultHeaderMap, userToken, aGateIdentifier, aPhoneNumber)
                .enqueue(GetGateSchedulersForUserCallback())
    }

    fun setGateSchedulersForUser(aGateIdentifier: String, aPhoneNumber: String, aOPNetAPIReqSchedulerGroup: OPNetAPIReqSchedulerGroup) {
        mOPNetworkAPI.setGateSchedulersForUser(defaultHeaderMap, userToken, aGateIdentifier, aPhoneNumber, aOPNetAPIReqSchedulerGroup)
                .enqueue(SetGateSchedulersForUserCallback())
    }

    /**
     * The scheduler and its adapter position only travel to the callback, which hands them back
     * in EventOPSchedulerDeleted.
     */
    fun deleteScheduler(aSchedulerGroupId: String, aSchedulerId: String, aAdapterPosition: Int, aDeletedScheduler: OPNetAPIRespScheduler) {
        mOPNetworkAPI.deleteScheduler(defaultHeaderMap, userToken, aSchedulerGroupId, aSchedulerId)
                .enqueue(DeleteSchedulerCallback(aDeletedScheduler, aAdapterPosition))
    }

    companion object {

        val TAG = "OPNetworkAPI"
        private val API_VERSION = "1.0"

        /**
         * Built eagerly when the companion object initializes.
         */
        private val instance = OPNetworkAPI()

        fun getInstance(): OPNetworkAPI = instance
    }
}
