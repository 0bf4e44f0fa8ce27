/*
 * Fetches the users of a gate, turns each into a Contact carrying its object id and admin flag,
 * and posts the list as EventOPGateUsersReceived. Code 0 with a users list gives that event. Code
 * 0 without a list, any other code, a missing header (read as -1) or a transport failure (posted
 * as -1) all give EventOPGateUsersNotReceived with one fixed message.
 */
package com.synorix.net.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.synorix.synorix.base.arraylists.ArrayListContacts
import com.synorix.synorix.base.events.EventOPGateUsersNotReceived
import com.synorix.synorix.base.events.EventOPGateUsersReceived
import com.synorix.synorix.base.models.Contact
import com.synorix.synorix.base.net.responses.OPNetAPIRespGateUsers
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GateUsersCallback : Callback<OPNetAPIRespGateUsers> {

    override fun onResponse(aCall: Call<OPNetAPIRespGateUsers>?, aResponse: Response<OPNetAPIRespGateUsers>?) {
        val headers = aResponse?.headers()
        val resultCode = headers?.get("result-code")
        val resultCodeInt = resultCode?.toIntOrNull() ?: -1
        if (resultCodeInt == 0) {
            val arrayList = aResponse?.body()?.users
            arrayList?.let {
                val contactArrayList = ArrayListContacts(it.size)
                // Reads the same users list again through the body. Users missing an object id,
                // name or phone are dropped one at a time, so from four users where one lacks a
                // phone the event carries three contacts.
                for (user in aResponse?.body()!!.users!!) {
                    try {
                        val contact = Contact(0, user.userObjectId!!, user.name!!, user.phoneNumber!!, user.admin)
                        contactArrayList.add(contact)
                    } catch (e: Exception) {
                        Crashlytics.logException(e)
                    }
                }
                EventBus.getDefault().post(EventOPGateUsersReceived(resultCodeInt, contactArrayList))
            } ?: EventBus.getDefault().post(EventOPGateUsersNotReceived(resultCodeInt, "unable to get users for gate"))


        } else {
            EventBus.getDefault().post(EventOPGateUsersNotReceived(resultCodeInt, "unable to get users for gate"))
        }
    }

    override fun onFailure(aCall: Call<OPNetAPIRespGateUsers>, aResponse: Throwable?) {
        Log.d(OPNetworkAPI.TAG, "get gates users response fail : " + aResponse?.message)
        Crashlytics.logException(aResponse)
        EventBus.getDefault().post(EventOPGateUsersNotReceived(-1, "unable to get users for gate"))
        AnswersUtils.logEvent("gate_users", aResponse?.message)
    }
}
