/*
 * Collects a verification code and signs the user in, either through the flavor's own login
 * request or through Firebase phone authentication. Digits come from the EditText watcher or one
 * at a time through onCodeFilled, and both paths call doCallLogin 150 ms after the code reaches
 * mCodeLength. Flavors whose name contains "beall" use 4-digit codes and NetworkAPI, whose answer
 * returns as an EventLogin; other flavors build a PhoneAuthCredential from the verification id
 * held by AppBase. On success the code, token or phone number are stored, and the user is sent to
 * the gates screen.
 */
package com.synorix.synorix.ui.activities

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.synorix.core.AppBase
import com.synorix.core.storage.LocalStorage
import com.synorix.net.api.NetworkAPI
import com.synorix.net.api.OPNetworkAPI
import com.synorix.net.api.UKNetworkAPI
import com.synorix.synorix.base.events.EventLogin
import com.synorix.synorix.base.events.EventUserLoginComplete
import com.synorix.synorix.base.net.requests.NetAPIReqGates
import com.synorix.synorix.base.net.requests.NetAPIReqLogin
import com.synorix.synorix.base.net.requests.OPNetAPIReqGates
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.components.ICompCode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ActLoginCode : ActRationalShower(), ICompCode {

    private var mEditTextCode: EditText? = null
    private var mFirebaseAuth: FirebaseAuth? = null

    private var mAppBase : AppBase? = null

    internal var mCode: String? = null
    /**
     * Default code length is 6 digits. Both entry paths compare against this value, so it must be
     * final before the listeners are attached in onCreate.
     */
    internal var mCodeLength = 6


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mAppBase = application as AppBase

        mFirebaseAuth = com.google.firebase.auth.FirebaseAuth.getInstance()


        // The flavor match ignores case, so "Beall" and "BEALL" also switch to 4 digits; a null
        // flavorName throws.
        if(mAppBase!!.flavorName!!.contains("beall", true)) {
            mCodeLength = 4
        }

        initComponents()

        initComponentListeners()

        // Starts empty so onCodeFilled can append to it with mCode!! without hitting null.
        mCode = ""

    }

    override fun onResume() {

        super.onResume()
    }

    override fun onPostResume() {
        super.onPostResume()

        Handler().postDelayed(Runnable{
            showKeyboard1()
        }, 250)


    }

    override fun onStart() {

        super.onStart()

    }

    override fun onStop() {

        super.onStop()

    }

    private fun initComponents() {

        setContentView(R.layout.act_login_code)


        mEditTextCode = findViewById(R.id.edtCodItmValue)

    }


    private fun showKeyboard1() {
    }

    private fun initComponentListeners() {

        // Logs in automatically once the full code has been typed
        mEditTextCode?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only an exact length match triggers login; with 6 digits the sixth one fires it,
                // a seventh does not, and deleting back to six fires it again. The field's text
                // replaces any digits gathered through onCodeFilled.
                if (s!!.length == mCodeLength) {
                    mCode = s.toString()
                    Handler().postDelayed(Runnable{
                        doCallLogin()
                    }, 150)

                }
            }
        })

    }



    @Subscribe
    fun onEvent(aEventLogin: EventLogin) {

        Log.d(TAG, "EventLogin : " + aEventLogin.token)
        // Only result code 0 is handled; any other code leaves the screen as it is.
        if (aEventLogin.code == 0) {
            LocalStorage.instance.setCode(mCode!!)
            LocalStorage.instance.setToken(aEventLogin.token)

            // Gates are requested per flavor: "beall" sends the event's token to NetworkAPI,
            // "urbankey" sends the app's stored userToken instead, and every other flavor sends
            // the event's token to OPNetworkAPI.
            if(mAppBase!!.flavorName!!.contains("beall", true)) {
                NetworkAPI.getInstance().callGates(NetAPIReqGates(aEventLogin.token))
            } else {
                if (mAppBase!!.flavorName!!.contains("urbankey", true)) {
                    UKNetworkAPI.instance.callGates(AppBase.APP_INSTANCE!!.userToken!!)
                } else {
                    OPNetworkAPI.getInstance().callGates(OPNetAPIReqGates(aEventLogin.token))
                }
            }

            Log.d(TAG, "EventLogin : going to gates")
            // Navigation starts right after the gates request is issued, without waiting for its
            // reply.
            doGoToGates()
        }
    }

    override fun onCodeFilled(aCode: Int?) {

        // A code that is already full is discarded before the next digit, so a new entry starts
        // over; with 4 digits and "1234" stored, digit 5 leaves "5".
        if (mCode!!.length >= mCodeLength) {
            mCode = ""
        }
        mCode = mCode!! + aCode.toString()
        if (mCode!!.length == mCodeLength) {
            Handler().postDelayed(Runnable{
                doCallLogin()
            }, 150)
        }
    }
    internal fun doCallLogin() {
        // On this path the login result arrives asynchronously as an EventLogin handled in
        // onEvent.
        if(mAppBase!!.flavorName!!.contains("beall", true)) {
            NetworkAPI.getInstance().callLogin(NetAPIReqLogin(LocalStorage.instance.getPhoneNumber(), mCode!! ))
        } else {

            // A null verificationId throws here.
            val verificationID = mAppBase?.verificationId
            val credential = PhoneAuthProvider.getCredential(verificationID!!, mCode!!)
            signInWithPhoneAuthCredential(credential)
        }
    }

    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {


        // The listener is bound to this activity, so Play services drops it if the activity stops
        // before the task completes.
        mFirebaseAuth!!.signInWithCredential(credential)
                .addOnCompleteListener(this, OnCompleteListener<AuthResult> { task ->
                    if (task.isSuccessful) {
                        Log.d(TAG, "signInWithCredential:success")

                        val user: FirebaseUser? = task.result?.user
                        val complete = EventUserLoginComplete()

                        // Replaces the stored phone number with the one Firebase reports; throws
                        // if the result has no user or number.
                        LocalStorage.instance.setPhoneNumber(user?.phoneNumber!!)

                        // Other subscribers are told about the login before this activity
                        // navigates away.
                        EventBus.getDefault().post(complete)

                        doGoToGates()
                    } else {
                        Log.w("ActLogin", "signInWithCredential:failure", task.exception)
                        if (task.exception is FirebaseAuthInvalidCredentialsException) {
                        }
                    }
                })
    }

    private fun doGoToGates() {
        mAppBase!!.goToGates(this)
    }


    override fun showPermissionRationalDialogForPermission(permissionCode: Int) {

        showRationalForPermissionRequest(this, permissionCode)
    }

    companion object {

        private val TAG = "ActLoginCode"
    }


}
