/*
 * Runs the login screen, which takes a phone number and, when the app asks for it, a user name,
 * then starts verifying that number. onCreate builds the views and the Firebase verification
 * callbacks and starts a permission chain of Bluetooth, then location, then checkForBluetooth. The
 * Next button and the Enter key show a spinner and branch on flavorName: "beall" sends a
 * first-login network request whose outcome comes back as an EventFirstLogin, while the Firebase
 * flavors use PhoneAuthProvider. mFirstLoginSent blocks duplicate requests until a failure clears
 * it. A sent code opens ActLoginCode, and a direct sign-in stores the name and number and goes to
 * the gates.
 */
package com.synorix.synorix.ui.activities

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.hbb20.CountryCodePicker
import com.synorix.core.ActBase
import com.synorix.core.AppBase
import com.synorix.core.storage.LocalStorage
import com.synorix.net.api.NetworkAPI
import com.synorix.synorix.base.events.EventFirstLogin
import com.synorix.synorix.base.events.EventServerCheck
import com.synorix.synorix.base.events.EventUserLoginComplete
import com.synorix.synorix.base.net.requests.NetAPIReqFirstLogin
import com.synorix.synorix.ui.R

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ActLogin : ActRationalShower() {


    private val KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress"

    /**
     * States passed to updateUI. Only STATE_CODE_SENT causes any action there, and every other
     * value is ignored.
     */
    private val STATE_INITIALIZED = 1
    private val STATE_CODE_SENT = 2
    private val STATE_VERIFY_FAILED = 3
    private val STATE_VERIFY_SUCCESS = 4

    private val STATE_SIGNIN_FAILED = 5
    private val STATE_SIGNIN_SUCCESS = 6
    /**
     * Built as the picker's "+code" followed by the typed digits with one leading zero removed.
     * For example, "+44" and "07700" give "+447700". It is saved to LocalStorage after a
     * successful sign-in.
     */
    private var mCurrentPhoneNumber = ""

    private var mAppBase: AppBase? = null
    private var mEdtPhoneNumber: EditText? = null
    private lateinit var mEdtUserName: EditText
    private var mCountryCodePicker: CountryCodePicker? = null
    private var mLoLinPhoneNumberClear: LinearLayout? = null
    private lateinit var mLoLinNameClear: LinearLayout
    private var mBtnNext: Button? = null
    private lateinit var mNextProgressBar: ProgressBar
    private lateinit var mNextArrowImageView: ImageView
    /**
     * Guards against duplicate requests. It is set just before either request is sent and cleared
     * only on a failed event, verification or sign-in.
     */
    private var mFirstLoginSent: Boolean = false
    private lateinit var mNameRelativeLayout: RelativeLayout
    /**
     * mAppBase must be set before initComponents reads userNameInRegistration, and mFirebaseAuth
     * must be set before any sign-in can run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAppBase = application as AppBase
        mFirebaseAuth = FirebaseAuth.getInstance()
        initComponents()
        initData()
        onHandleBluetoothPermissions()
    }

    /**
     * Runs on every resume, so the arrow direction follows the current layout direction and the
     * listeners are set again each time.
     */
    override fun onResume() {
        super.onResume()
        configureComponents()
        initComponentListeners()
    }

    /**
     * Mirrors the Next arrow in right-to-left layouts so it points in the reading direction.
     */
    private fun configureComponents() {
        val resources: Resources = getResources()
        val configuration = resources.configuration
        if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            mNextArrowImageView.rotationY = 180.0F
        } else {
            mNextArrowImageView.rotationY = 0.0F
        }
    }

    /**
     * The Bluetooth result is ignored, and the location request follows whether or not it was
     * granted.
     */
    override fun onBluetoothPermissionsHandled(isGranted: Boolean) {
        onHandleLocationPermissions()
    }

    /**
     * A grant moves on to checkForBluetooth, while a denial shows the final rationale for the
     * location request code.
     */
    override fun onLocationPermissionsHandled(isGranted: Boolean) {
        if (isGranted) {
            this.checkForBluetooth()
        } else {
            this.showFinalRationalForLocationPermissionRequest(this, ActBase.MY_PERMISSIONS_REQUEST_LOCATION)
        }
    }

    private fun initComponents() {
        setContentView(R.layout.act_login_om_gate)
        mCountryCodePicker = findViewById(R.id.ccpLoginCountryCode)
        // Sets a default country from a string resource, then lets the picker detect the country
        // from the network.
        mCountryCodePicker!!.setDefaultCountryUsingNameCode(getString(R.string.default_country_code))
        mCountryCodePicker!!.detectNetworkCountry(true)
        mNameRelativeLayout = findViewById(R.id.rlLoginName)
        mEdtPhoneNumber = findViewById(R.id.editLoginPhoneNumber)
        mEdtUserName = findViewById(R.id.editLoginName)
        mLoLinPhoneNumberClear = findViewById(R.id.lolinLoginPhoneNumberClear)
        mLoLinNameClear = findViewById(R.id.lolinLoginNameClear)
        mBtnNext = findViewById(R.id.btnLoginNext)
        mNextArrowImageView = findViewById(R.id.ivNextArrow)
        mNextProgressBar = findViewById(R.id.pbNextActionProgress)

        // Only a value of exactly true shows the name row, and anything else hides it.
        if (mAppBase!!.userNameInRegistration == true) {
            mNameRelativeLayout.visibility = View.VISIBLE
        } else {
            mNameRelativeLayout.visibility = View.GONE
        }

        mOnVerificationStateChangedCallbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            // Reached when Firebase gets a credential without the user typing a code.
            // updateUI(STATE_VERIFY_SUCCESS) does nothing, so sign-in follows at once.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                Log.d(TAG, "onVerificationCompleted:" + credential)
                mVerificationInProgress = false

                // Update the UI and attempt sign in with the phone credential
                updateUI(STATE_VERIFY_SUCCESS)
                signInWithPhoneAuthCredential(credential)
            }

            override fun onVerificationFailed(e: FirebaseException) {
                Log.e(TAG, "onVerificationFailed", e)
                // Clearing both flags re-enables Next so the user can try again after fixing the
                // number.
                mVerificationInProgress = false
                mFirstLoginSent = false

                if (e is FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    mEdtPhoneNumber?.error = getString(R.string.invalid_phone_number)
                } else if (e is FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.quota_exceeded),
                            Snackbar.LENGTH_SHORT).show()
                }

                // Update the UI
                hideProgress()
                updateUI(STATE_VERIFY_FAILED)
            }

            override fun onCodeSent(verificationId: String?,
                                    token: PhoneAuthProvider.ForceResendingToken?) {
                // The !! throws if the verification id is null.
                Log.d(TAG, "onCodeSent:" + verificationId!!)
                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId
                mResendToken = token
                // The id is copied to the application object, which outlives this activity, before
                // updateUI(STATE_CODE_SENT) starts the code screen.
                if (mAppBase != null) {
                    (mAppBase)?.verificationId = mVerificationId
                }
                // The code screen's sign-in leads to the login that reads the name from here.
                LocalStorage.getInstance().setMyUserName(mEdtUserName.text.toString())
                // Update UI
                updateUI(STATE_CODE_SENT)
            }
        }
    }

    private val OnClickPhoneNumberClear = object : View.OnClickListener {
        override fun onClick(aView: View?) {
            doPhoneNumberClear()
        }

    }

    private val OnClickUsernameClear = object : View.OnClickListener {
        override fun onClick(aView: View?) {
            doUsernameClear()
        }

    }

    /**
     * askForSMSPermission requests no permission here. It shows the spinner and dispatches by
     * flavor.
     */
    private val OnClickNext = object : View.OnClickListener {
        override fun onClick(aView: View?) {
            askForSMSPermission()
        }

    }

    private fun initComponentListeners() {
        mLoLinPhoneNumberClear!!.setOnClickListener(OnClickPhoneNumberClear)
        mLoLinNameClear.setOnClickListener(OnClickUsernameClear)
        mBtnNext!!.setOnClickListener(OnClickNext)
        // Listeners are created again on every resume and replace the earlier ones.
        mEdtPhoneNumber!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, aKeyCode: Int, aKeyEvent: KeyEvent?): Boolean {
                // Only a real Enter key-down event is handled. IME actions that arrive without a
                // KeyEvent return false.
                if (aKeyEvent != null && aKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER &&
                        aKeyEvent.action == KeyEvent.ACTION_DOWN) {
                    // onSMSPermissionsHandled sends "beall" to the network path and every other
                    // flavor to Firebase.
                    onSMSPermissionsHandled(true)
                    return true
                } else {
                    return false
                }
            }

        })
    }

    /**
     * isGranted is not read. The spinner is shown and the flow continues regardless.
     */
    override fun onSMSPermissionsHandled(isGranted: Boolean) {
        this.showProgress()
        if (mAppBase!!.flavorName.compareTo("beall") == 0) {
            this.doGoToNext()

        } else {
            this.doGoToNextFirebase()
        }
    }

    private fun showProgress() {
        mNextArrowImageView.visibility = View.INVISIBLE
        mNextProgressBar.visibility = View.VISIBLE
    }


    private fun doPhoneNumberClear() {
        mEdtPhoneNumber!!.setText("")
    }

    private fun doUsernameClear() {
        mEdtUserName.setText("")
    }

    private fun askForSMSPermission() {

        showProgress()
        // compareTo(...) == 0 is an exact, case-sensitive string match. "synorix" and "urbankey"
        // both use Firebase verification.
        if (mAppBase!!.flavorName.compareTo("synorix") == 0) {
            this.doGoToNextFirebase()
        } else if (mAppBase!!.flavorName.compareTo("urbankey") == 0) {
            this.doGoToNextFirebase()
        } else if (mAppBase!!.flavorName.compareTo("beall") == 0) {

            this.doGoToNext()
        }
    }

    private fun doGoToNext() {
        // Guards against a second request while one is pending. It is cleared by a failed
        // EventFirstLogin or a failed verification or sign-in; a successful EventFirstLogin moves
        // on to the code screen instead.
        if (mFirstLoginSent) {
            return
        }
        mCurrentPhoneNumber = mEdtPhoneNumber!!.text.toString()
        // Only one leading zero is removed, so "00..." keeps one zero before the country code is
        // prepended.
        if (mCurrentPhoneNumber.startsWith("0")) {
            mCurrentPhoneNumber = mCurrentPhoneNumber.substring(1)
        }
        mCurrentPhoneNumber = mCountryCodePicker!!.getSelectedCountryCodeWithPlus() + mCurrentPhoneNumber
        Log.d(TAG, "calling for firstLogin")
        // Set before the call so that repeated taps return early at the guard above.
        mFirstLoginSent = true

        if (mAppBase!!.flavorName.compareTo("beall") == 0) {

            // The number sent is the normalized mCurrentPhoneNumber, for example "+447700".
            var firstLoginRequest: NetAPIReqFirstLogin = NetAPIReqFirstLogin(mCurrentPhoneNumber)
            NetworkAPI.getInstance().callFirstLogin(firstLoginRequest)
        }
    }


    private fun doGoToNextFirebase() {

        // Returns while a request is pending, so the user name is not checked again.
        if (mFirstLoginSent) {
            return
        }

        if (mAppBase!!.userNameInRegistration == true) {
            if (verifyUserName()) {
                this.verifyPhoneNumber()
            } else {
                // Nothing is sent and mFirstLoginSent stays false, so a corrected name can be
                // submitted.
                mEdtUserName.setError(getString(R.string.invalid_user_name))
            }
        } else {
            this.verifyPhoneNumber()
        }

    }

    private fun verifyUserName(): Boolean {
        var isVerified: Boolean = false
        var username: String = mEdtUserName.text.toString()
        // Needs more than three characters, and spaces count. For example, "Ana" is rejected and
        // "Anna" is accepted.
        if (username.length > 3) {
            isVerified = true
        }

        Log.d(TAG, "calling for firstLogin")
        return isVerified
    }

    /**
     * Normalizes the number the same way as doGoToNext, then asks Firebase to verify it. The
     * answer arrives through the callbacks built in initComponents.
     */
    private fun verifyPhoneNumber() {
        mCurrentPhoneNumber = mEdtPhoneNumber!!.text.toString()
        if (mCurrentPhoneNumber.startsWith("0")) {
            mCurrentPhoneNumber = mCurrentPhoneNumber.substring(1)
        }
        mCurrentPhoneNumber = mCountryCodePicker!!.getSelectedCountryCodeWithPlus() + mCurrentPhoneNumber
        Log.d(TAG, "calling for firstLogin")
        mFirstLoginSent = true
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mCurrentPhoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mOnVerificationStateChangedCallbacks!!)        // OnVerificationStateChangedCallbacks
        mVerificationInProgress = true
    }

    private fun verifyPhoneNumberWithCode(verificationId: String, code: String) {
        val credential = PhoneAuthProvider.getCredential(verificationId, code)
        signInWithPhoneAuthCredential(credential)
    }

    private fun resendVerificationCode(phoneNumber: String,
                                       token: PhoneAuthProvider.ForceResendingToken?) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mOnVerificationStateChangedCallbacks!!,        // OnVerificationStateChangedCallbacks
                token)              // ForceResendingToken from callbacks
    }

    /**
     * The completion listener is bound to this activity, so Tasks removes it if the activity stops
     * before sign-in finishes.
     */
    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        mFirebaseAuth!!.signInWithCredential(credential)
                .addOnCompleteListener(this, object : OnCompleteListener<AuthResult> {
                    override fun onComplete(task: Task<AuthResult>) {
                        if (task.isSuccessful) {
                            // Sign in success
                            Log.d(TAG, "signInWithCredential:success")

                            val user = task.getResult()?.getUser()
                            updateUI(STATE_SIGNIN_SUCCESS)
                            var myUserName = ""

                            var eventDoUserLoginComplete: EventUserLoginComplete = EventUserLoginComplete()
                            // The name is read from the field when sign-in completes. It is empty
                            // if the name row was hidden.
                            myUserName = mEdtUserName.text.toString()
                            eventDoUserLoginComplete.username = myUserName
                            LocalStorage.getInstance().setMyUserName(myUserName)
                            LocalStorage.getInstance().setPhoneNumber(mCurrentPhoneNumber)
                            // The event is posted and the name and number are stored before the
                            // app moves on to the gates.
                            EventBus.getDefault().post(eventDoUserLoginComplete)
                            hideProgress()
                            doGoToGates()

                        } else {
                            // Sign in failed, update the UI
                            Log.w(TAG, "signInWithCredential:failure", task.exception)
                            var isInvalidCredentials: Boolean = false
                            if (task.getException() is FirebaseAuthInvalidCredentialsException) {
                                isInvalidCredentials = true
                                // The verification code entered was invalid

                            }
                            // Clears the guard so the user can retry.
                            // updateUI(STATE_SIGNIN_FAILED) has no effect beyond that.
                            mFirstLoginSent = false
                            hideProgress()
                            updateUI(STATE_SIGNIN_FAILED)
                        }
                    }
                })
    }

    private fun hideProgress() {
        mNextArrowImageView.visibility = View.VISIBLE
        mNextProgressBar.visibility = View.INVISIBLE
    }

    /**
     * The verification id is stored by onCodeSent and the resend token is stored alongside it.
     */
    private var mVerificationId: String? = null
    private var mResendToken: PhoneAuthProvider.ForceResendingToken? = null
    private var mVerificationInProgress: Boolean = false
    private var mFirebaseAuth: FirebaseAuth? = null
    private var mOnVerificationStateChangedCallbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null

    /**
     * Only STATE_CODE_SENT leads anywhere, by opening the code-entry screen.
     */
    fun updateUI(aState: Int) {

        if (aState == STATE_CODE_SENT) {
            doGoToLoginCode()
        }
    }

    private fun disableListeners() {

    }

    private fun initData() {

    }

    @Subscribe
    fun onEvent(aEventServerCheck: EventServerCheck) {
        Log.d(TAG, "got server check")
    }

    @Subscribe
    fun onEvent(aEventFirstLogin: EventFirstLogin) {

        // Only a code of exactly 0 counts as success. A null or other code shows a toast with that
        // code appended, for example "... 5", and clears the guard.
        if ((aEventFirstLogin.code == null) || (aEventFirstLogin.code != 0)) {//not success
            Toast.makeText(mContext, getString(R.string.something_went_wrong) + " " + aEventFirstLogin.code, Toast.LENGTH_SHORT).show()
            mFirstLoginSent = false
            hideProgress()
        } else {
            // On success the number stored is the one carried by the event, not
            // mCurrentPhoneNumber. mFirstLoginSent stays true.
            LocalStorage.getInstance().setPhoneNumber(aEventFirstLogin.phoneNumber)
            this.doGoToLoginCode()
        }
    }

    /**
     * Starts ActLoginCode without extras, and this activity is not finished, so Back returns here.
     */
    private fun doGoToLoginCode() {
        var goToLoginCodeIntent: Intent = Intent(mContext, ActLoginCode::class.java)
        startActivity(goToLoginCodeIntent)

    }

    private fun doGoToGates() {
        // Navigation to the gates is handled by the application object, which receives this
        // activity.
        mAppBase!!.goToGates(this)
    }

    /**
     * Shows the same rationale dialog for any permission code passed in.
     */
    override fun showPermissionRationalDialogForPermission(permissionCode: Int) {
        this.showRationalForPermissionRequest(this,permissionCode)
    }
    companion object {

        const val TAG = "ActLogin"
    }


}
