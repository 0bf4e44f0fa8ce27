/*
 * Reports a network failure as an Answers custom event named "network_fail", tagged with the
 * failing function, connectivity, error text and a user marker.
 */
package com.synorix.net.api

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.synorix.core.AppBase

class AnswersUtils {

    companion object {

        fun logEvent(aFunctionName: String, aError: String?) {

            // Null when no app instance exists, so the function attribute then reads, for example,
            // "login null".
            val wInternet = AppBase.APP_INSTANCE?.internetConnectionAvailable
            val wEvent = CustomEvent("network_fail")
            wEvent.putCustomAttribute("function", "$aFunctionName $wInternet")


            // The error and user attributes always get a value, because a placeholder replaces a
            // null.
            if(aError != null){
                wEvent.putCustomAttribute("error", aError)
            }else{
                wEvent.putCustomAttribute("error", "error was null")
            }

            val wUserToken = AppBase.APP_INSTANCE?.userToken
            if(wUserToken != null){
                // only a hash of the token is reported, never the token itself
                wEvent.putCustomAttribute("user", wUserToken.hashCode().toString())
            }else{
                wEvent.putCustomAttribute("user", "user token was null")
            }

            Answers.getInstance().logCustom(wEvent)
        }
    }
}
