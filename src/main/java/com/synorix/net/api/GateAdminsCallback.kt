/*
 * Fetches a gate's admin list, converts each admin into a Contact and posts the built list in
 * EventOPGateAdminsReceived. A missing or non-numeric header becomes code -1. Any code other than
 * 0, or a body without an admins list, posts EventOPGateAdminsNotReceived with a fixed message,
 * and a transport failure posts that event with -1 as well. Each call therefore ends in one of the
 * two events.
 */
package com.synorix.net.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.synorix.synorix.base.arraylists.ArrayListContacts
import com.synorix.synorix.base.events.EventOPGateAdminsNotReceived
import com.synorix.synorix.base.events.EventOPGateAdminsReceived
import com.synorix.synorix.base.models.Contact
import com.synorix.synorix.base.net.responses.OPNetAPIRespGateAdmins
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GateAdminsCallback : Callback<OPNetAPIRespGateAdmins> {

    override fun onResponse(aCall: Call<OPNetAPIRespGateAdmins>?, aResponse: Response<OPNetAPIRespGateAdmins>?) {
        val headers = aResponse?.headers()
        val resultCode = headers?.get("result-code")
        val resultCodeInt = resultCode?.toIntOrNull() ?: -1
        val adminUsers = aResponse?.body()?.admins
        if (resultCodeInt == 0 && adminUsers != null) {
            val list = ArrayListContacts(adminUsers.size)
            for (admin in adminUsers) {
                try {
                    // Admins carry no object id, so the Contact gets an empty one there and false where
                    // the users callback passes user.admin.
                    val contact = Contact(0, "", admin.name!!, admin.phoneNumber!!, false)
                    list.add(contact)
                } catch (e: Exception) {
                    Crashlytics.logException(e)
                }
            }
            EventBus.getDefault().post(EventOPGateAdminsReceived(resultCodeInt, list))
        } else {
            EventBus.getDefault().post(EventOPGateAdminsNotReceived(resultCodeInt, "unable to get users for gate"))
        }
    }

    override fun onFailure(aCall: Call<OPNetAPIRespGateAdmins>, aResponse: Throwable?) {
        Log.d(OPNetworkAPI.TAG, "get gates admins response fail : " + aResponse?.message)
        Crashlytics.logException(aResponse)
        EventBus.getDefault().post(EventOPGateAdminsNotReceived(-1, "unable to get users for gate"))
        AnswersUtils.logEvent("gate_admins", aResponse?.message)
    }
}
