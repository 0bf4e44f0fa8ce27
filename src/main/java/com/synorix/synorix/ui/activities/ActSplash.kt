/*
 * Splash screen that decides on every resume whether to open the gates screen or the login screen.
 * For the "beall" flavor it reads the stored token, phone number and code and may send a gates or
 * login request. It then waits for the event handlers below, which set mLoggedInStatus and call
 * goToNextStep. The other flavors decide from the current Firebase user alone. mDidStartGates lets
 * the gates screen launch at most once per instance, and mStopProcess stops later checks once the
 * no-data, no-connection dialog has been shown.
 */
package com.synorix.synorix.ui.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.firebase.auth.FirebaseUser
import com.synorix.core.AppBase
import com.synorix.core.storage.LocalStorage
import com.synorix.core.structures.HashMapListGates
import com.synorix.core.utils.UtilSystem
import com.synorix.net.api.NetworkAPI
import com.synorix.synorix.base.events.EventGatesGetFailed
import com.synorix.synorix.base.events.EventGatesReceived
import com.synorix.synorix.base.events.EventLogin
import com.synorix.synorix.base.events.EventRequestLogin
import com.synorix.synorix.base.events.EventServerCheck
import com.synorix.synorix.base.events.EventUserLoginComplete
import com.synorix.synorix.base.net.requests.NetAPIReqGates
import com.synorix.synorix.base.net.requests.NetAPIReqLogin
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.utils.UtilsDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Activity that shows the app logo and checks the login status
 *
 */

class ActSplash : ActRationalShower() {

    //================================================================================
    // Properties
    //================================================================================


    private var mStopProcess: Boolean = false

    private val TAG = "ActSplash"

    /**
     * Stays -1 until checkForLogin or an event handler sets it. goToNextStep opens gates only for
     * 4, or for 5 when cached gates exist. An empty login token also sets it back to 1.
     */
    private var mLoggedInStatus = -1
    // 1 = not logged in
    // 2 = has credentials but was not checked

    // 4 = got gates
    // 5 = unable to connect to server
    private var mDidStartGates = false
    /**
     * Assigned in onCreate, so reading it before then throws.
     */
    private lateinit var mAppBase: AppBase

    /**
     * Refreshed in every onPostResume before checkForLoginFirebase reads it.
     */
    private var mCurrentUser: FirebaseUser? = null


    //================================================================================
    // Predefined Methods
    //================================================================================


    /**
     * setup views, controls, and other properties of the class
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAppBase = this.application as AppBase
        this.setContentView(R.layout.act_splash)

        // The server check is sent only when online, and its EventServerCheck reply is only
        // logged.
        if (UtilSystem.isNetworkAvailable()) {
            NetworkAPI.getInstance().callServerCheck()
        }

    }

    override fun onStart() {
        super.onStart()
    }


    /**
     * checks the login status each time the activity is resumed
     */
    public override fun onPostResume() {
        super.onPostResume()

        mCurrentUser = AppBase.APP_INSTANCE!!.firebaseAuth?.currentUser
        // compareTo returning 0 means the flavor name equals the string exactly.
        if (mAppBase.flavorName.compareTo("beall") == 0) {
            this.checkForLogin()
        } else {
            this.checkForLoginFirebase()
        }
    }

    //================================================================================
    // Public Interface
    //================================================================================


    override fun showPermissionRationalDialogForPermission(permissionCode: Int) {
        this.showRationalForPermissionRequest(this, permissionCode)
    }

    //================================================================================
    // My Methods
    //================================================================================
    fun checkForLogin() {
        // The !! throws on a null stored phone number, and it runs before the mStopProcess check.
        val username: String = LocalStorage.getInstance().getPhoneNumber()!!
        val password = LocalStorage.getInstance().getCode()
        val token = LocalStorage.getInstance().getToken()

        // After the no-data dialog has been shown, every later resume skips the whole check.
        if (mStopProcess) {
            return
        }

        if (token!!.isNotEmpty()) {
            //got Token

            Log.d(TAG, "1")
            mLoggedInStatus = 1
            // For "urbankey" with cached gates, the gates screen opens at once and the refresh (if
            // online) continues behind it. Later events still reach goToNextStep, where
            // mDidStartGates keeps goToGate from launching a second time.
            if (mAppBase.flavorName.compareTo("urbankey") == 0 && !HashMapListGates.getInstance().isEmpty()) {
                // has token && not empty gates
                if (UtilSystem.isNetworkAvailable()) {
                    NetworkAPI.getInstance().callGates(NetAPIReqGates(token))
                }
                goToGate()
            } else {
                if (UtilSystem.isNetworkAvailable()) {
                    // No navigation happens here; it waits for a gates event handler to call
                    // goToNextStep.
                    NetworkAPI.getInstance().callGates(NetAPIReqGates(token))
                    Log.d(TAG, "2")
                } else {
                    Log.d(TAG, "3")
                    if (HashMapListGates.getInstance().isEmpty()) {
                        // no gates and no network
                        Log.d(TAG, "5")
                        mStopProcess = true
                        UtilsDialog.showNoDataNoConnection(mContext)
                    } else {
                        // has gates and no network
                        Log.d(TAG, "6")
                        goToGate()
                    }
                }
            }
        } else {
            Log.d(TAG, "7")
            // no token
            if (username.isNotEmpty() && password!!.isNotEmpty()) {
                // got phone number and code
                mLoggedInStatus = 2
                Log.d(TAG, "8")
                if (UtilSystem.isNetworkAvailable()) {
                    // When offline with stored credentials, goToLogin runs instead, and it shows
                    // the no-connection dialog rather than opening login because its own network
                    // check fails.
                    NetworkAPI.getInstance().callLogin(NetAPIReqLogin(username, password))
                } else {
                    this.goToLogin()
                }
            } else {
                Log.d(TAG, "9")
                // no Data at all
                this.goToLogin()
            }
        }
    }

    fun checkForLoginFirebase() {
        if (mCurrentUser == null) {
            this.goToLogin()
        } else {
            // Posts a completion event carrying the stored user name before opening gates.
            val eventLoginComplete = EventUserLoginComplete()
            eventLoginComplete.username = LocalStorage.getInstance().getMyUserName()
            EventBus.getDefault().post(eventLoginComplete)
            this.goToGate()
        }
    }

    fun goToNextStep() {
        // Example: status 5 with an empty gate list goes to goToLogin, which shows the
        // no-connection dialog if still offline. Status 1, 2 or -1 always goes to login.
        if (mLoggedInStatus == 4 || (mLoggedInStatus == 5 && !HashMapListGates.getInstance().isEmpty())) {
            this.goToGate()
        } else {
            this.goToLogin()
        }
    }

    /**
     * The flag makes repeated calls from events or resumes harmless. finish removes the splash so
     * back does not return to it.
     */
    fun goToGate() {
        if (!mDidStartGates) {
            mDidStartGates = true
            mAppBase.goToGates(this@ActSplash)
            finish()
        }
    }

    /**
     * The splash is not finished here, so returning from login resumes it and runs the login check
     * again.
     */
    fun goToLogin() {
        if (!UtilSystem.isNetworkAvailable()) {
            UtilsDialog.showNoDataNoConnection(mContext)
            return
        }
        val iLogin = Intent(mContext, ActLogin::class.java)
        this.startActivity(iLogin)
    }

    //================================================================================
    // Event Handlers
    //================================================================================

    @Subscribe
    fun onEvent(aEventServerCheck: EventServerCheck) {
        Log.d(TAG, "got server check : " + aEventServerCheck.message)
    }

    @Subscribe
    fun onEvent(aEventRequestLogin: EventRequestLogin) {
        // Clearing the token makes the next checkForLogin take the no-token branch.
        LocalStorage.getInstance().setToken("")
        this.goToNextStep()
    }

    @Subscribe
    fun onEvent(aEventLogin: EventLogin) {
        // An empty token sets status 1 and leads to login; any other token sets 4 and opens gates.
        if (aEventLogin.token!!.isEmpty()) {
            mLoggedInStatus = 1
        } else {
            mLoggedInStatus = 4
        }
        this.goToNextStep()
    }

    @Subscribe
    fun onEvent(aEventGatesReceived: EventGatesReceived) {
        Log.d(TAG, "got gates")
        mLoggedInStatus = 4
        this.goToNextStep()
    }

    @Subscribe
    fun onEvent(aEventGatesGetFailed: EventGatesGetFailed) {
        Log.d(TAG, "unable to connect to the server")
        mLoggedInStatus = 5
        this.goToNextStep()
    }
}
