package com.synorix.synorix.beall.activities

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.util.TypedValue
import android.view.View

import com.github.florent37.viewtooltip.ViewTooltip
import com.synorix.hwbluetooth.BTCommands
import com.synorix.net.api.OPNetworkAPI
import com.synorix.synorix.R
import com.synorix.synorix.base.events.EventGateIsRegistered
import com.synorix.synorix.base.events.EventOPGateAdded
import com.synorix.synorix.base.models.OPGate
import com.synorix.synorix.base.net.requests.OPReqGateAdd
import com.synorix.synorix.ui.activities.ActGateAccess
import com.synorix.synorix.ui.activities.ActMultifunctional
import com.synorix.synorix.ui.extensions.addFragmentSafely
import com.synorix.synorix.ui.extensions.replaceFragmentSafely
import com.synorix.synorix.ui.fragments.FragmentAddGate
import com.synorix.synorix.ui.fragments.FragmentGateInformationJava
import com.synorix.synorix.ui.fragments.FragmentMakeSureItWorks
import com.synorix.synorix.ui.fragments.FragmentSearchContact
import com.synorix.synorix.ui.views.CustomDialog

import org.greenrobot.eventbus.Subscribe

/**
 * This is the activity responsible for adding a new user gate to his account.
 * should handle all the UI and logic of the gate adding and with user communication.
 */
class ActAddGate : ActMultifunctional(), FragmentAddGate.FragmentAddGateListener,
        FragmentMakeSureItWorks.FragmentMakeSureItWorksListener,
        FragmentGateInformationJava.FragmentGateInformationJavaListener {
    private val TAG = "ActAddGate"
    private var mState: Bundle? = null
    private lateinit var mSelectedGate: OPGate
    private var mCurrentFragment: Fragment? = null
    private var mLastLocationFound: Location? = null
    private var mRefreshTooltip: ViewTooltip.TooltipView? = null
    private var mWasRefreshTooltipShown: Boolean = false
    private var mLastTag: String? = null
    private lateinit var mLastGateName: String
    private lateinit var mLastGateAddress: String
    private var mBTCommands: BTCommands? = null

    /** {@inheritDoc} */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        // The chosen gate is read back before super restores the test screen, which asks for it.
        savedInstanceState?.getString("selectedGateIdentifier")?.let {
            mSelectedGate = OPGate(it, savedInstanceState.getString("selectedGateName"), savedInstanceState.getString("selectedGateAddress"))
        }
        super.onCreate(savedInstanceState)
        // When savedInstanceState is non-null, the fragment manager restores fragments itself, so
        // showAddGateFragment adds nothing.
        mState = savedInstanceState

        mMainTitle.setText(getString(R.string.tit_add_new_gate))
        mSecondaryTitle.setText(getString(R.string.tit_select_gate_to_configure))

        mBackButton.setOnClickListener { onBackPressed() }
        mDoneButton.setOnClickListener { onDoneButtonPressed() }
        mRefreshButton.setOnClickListener { onRefreshButtonPressed() }

        // Shows the first fragment, then starts the permission chain: Bluetooth, then location,
        // then the Bluetooth check.
        showAddGateFragment(mState)
        onHandleBluetoothPermissions()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::mSelectedGate.isInitialized) {
            outState.putString("selectedGateIdentifier", mSelectedGate.identifier)
            outState.putString("selectedGateName", mSelectedGate.name)
            outState.putString("selectedGateAddress", mSelectedGate.address)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The restored fragment has its views by now, and becomes the current one again.
        mCurrentFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
    }

    override fun setCurrentFragment(fragmentAddGate: FragmentAddGate) {
        mCurrentFragment = fragmentAddGate
    }

    /**
     * {@inheritDoc}<br></br>
     * Should show refresh button so user can rescan
     */
    override fun onScanComplete() {
        showRefresh()
        showRefreshButtonInformationTooltip()
    }

    /**
     * {@inheritDoc}<br></br>
     * Continues with handling the location permissions
     */
    override fun onBluetoothPermissionsHandled(isGranted: Boolean) {
        // Location permissions are requested whether or not Bluetooth was granted.
        onHandleLocationPermissions()
    }

    /**
     * This method will show the refresh button information to the user only once in the activity life
     */
    private fun showRefreshButtonInformationTooltip() {
        // The flag lives only in this instance, so the tooltip shows once per activity instance,
        // not once per install.
        if (!mWasRefreshTooltipShown) {
            mWasRefreshTooltipShown = true
            mRefreshTooltip = ViewTooltip
                    .on(this, mRefreshButton)
                    .autoHide(true, 2000)
                    .clickToHide(true)
                    .corner(30)
                    .textColor(resources.getColor(R.color.colorAccent))
                    .textSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    .color(-0x1)
                    .position(ViewTooltip.Position.BOTTOM)
                    .text(getString(R.string.message_popup_did_not_find_device))
                    .show()
        }
    }

    /**
     * Calls fragment to re scan if this fragment is currently show<br></br>
     * If any other fragment is show, ignore
     */
    private fun onRefreshButtonPressed() {
        val currentFragment = this.mCurrentFragment

        // Refresh is ignored unless the scanning fragment is current; progress is shown only when
        // a rescan actually starts.
        if (currentFragment is FragmentAddGate) {
            currentFragment.onRefreshButtonPressed()
            showProgress()
        }
    }

    /**
     * Called when user presses the done button<br></br>
     * Should tell gate configuration fragment to save the data
     */
    private fun onDoneButtonPressed() {
        val currentFragment = this.mCurrentFragment

        // Done only acts on the information screen, which then reports back through
        // onGateConfigured.
        if (currentFragment is FragmentGateInformationJava) {
            currentFragment.onDoneButtonPressed()
        }
    }

    /** {@inheritDoc} */
    override fun onGateConfigured(gateName: String, gateAddress: String, lastFoundGateLocation: Location?) {
        mLastLocationFound = lastFoundGateLocation
        mLastGateAddress = gateAddress
        mLastGateName = gateName

        runAddGateApiFunction()
    }

    private fun runAddGateApiFunction() {
        showProgress()

        // Without a found location the request is sent with 0.0 latitude and longitude.
        var lat = 0.0
        var log = 0.0

        if (mLastLocationFound != null) {
            lat = mLastLocationFound!!.latitude
            log = mLastLocationFound!!.longitude
        }

        // mSelectedGate, mLastGateName and mLastGateAddress are lateinit; this must run only after
        // onGateSelected and onGateConfigured, or it throws UninitializedPropertyAccessException.
        // The retry dialog reuses these stored values.
        val req = OPReqGateAdd(mSelectedGate.identifier, mLastGateAddress, lat, log, mLastGateName, "", "", "")

        OPNetworkAPI.getInstance().addGate(req)
    }

    /**
     * Starts the access configuration activity for the new gate
     * and finishes this activity with its result.
     */
    private fun showGateAccessConfigurationScreen() {
        val config = Intent(this, ActGateAccess::class.java)
        config.putExtra("gateId", mSelectedGate.identifier)
        config.putExtra("gateName", mLastGateName)
        startActivity(config)
        // Starts the access screen before finishing, so going back from it does not return to this
        // flow.
        finishActivityWithResult()
    }

    /**
     * Intercepts back navigation
     * </br></br>
     * In case of multi navigation back, we should also update the headers with titles
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed() has already popped, so this is the index of the new top entry; -1
        // means no entries remain and the add-gate screen is showing again.
        val backStackCount = supportFragmentManager.backStackEntryCount - 1
        if (backStackCount >= 0) {
            // With one entry left the menu comes back; its name drives the titles, so fragment
            // tags must match the cases in handleTitles.
            if (backStackCount == 0) {
                showMenu()
            }
            val tag = supportFragmentManager.getBackStackEntryAt(backStackCount)
            handleTitles(tag.name)
        } else {
            handleTitles("fragmentAddGate")
            showRefresh()
        }
    }

    /**
     * Called with  the tag of the current fragment running
     *
     * @param aTag containing the current tag of the running fragment
     */
    private fun handleTitles(aTag: String?) {
        // A null tag matches no branch, so titles stay unchanged, but mLastTag is still
        // overwritten.
        aTag.let {
            when (it) {
                "fragmentAddGate" -> {
                    setTextWithFadeAnimation(mMainTitle, getString(R.string.tit_add_new_gate))
                    setTextWithFadeAnimation(mSecondaryTitle, getString(R.string.tit_select_gate_to_configure))
                }

                "fragmentMakeSureItWorks" -> {
                    setTextWithFadeAnimation(mMainTitle, getString(R.string.tit_add_new_gate))
                    val gateName = mSelectedGate.name
                    // Example: name "SYNORIX12ab" is lowercased to "synorix12ab", every "synorix" is
                    // removed giving "12ab", then shown as "12AB". Names without "synorix" get the
                    // generic title.
                    if (gateName != null && gateName!!.toLowerCase().contains("synorix")) {
                        var serial = gateName!!.toLowerCase().replace("synorix", "")
                        serial = serial.toUpperCase()
                        setTextWithFadeAnimation(mSecondaryTitle, "Make sure gate S#: $serial works")
                    } else {
                        setTextWithFadeAnimation(mSecondaryTitle, "Make sure gate works")
                    }
                }

                "fragmentGateInformation" -> {
                    setTextWithFadeAnimation(mMainTitle, getString(R.string.tit_add_new_gate))
                    setTextWithFadeAnimation(mSecondaryTitle, "Set gate information")
                }

                "fragmentSearchContact" -> {
                    setTextWithFadeAnimation(mMainTitle, "Gate Access")
                    setTextWithFadeAnimation(mSecondaryTitle, "select contacts")
                }
            }
        }

        mLastTag = aTag
    }

    /** {@inheritDoc} */
    override fun onLocationPermissionsHandled(isGranted: Boolean) {
        // The Bluetooth check runs whether or not location was granted; only the information
        // fragment receives the result.
        checkForBluetooth()
        val currentFragment = this.mCurrentFragment

        if (currentFragment is FragmentGateInformationJava) {
            currentFragment.onLocationPermissionHandled(isGranted)
        }
    }

    /**
     * {@inheritDoc}
     * Should also make a network call to check whether the gate is already registered
     */
    override fun onGateSelected(gate: OPGate) {
        mSelectedGate = gate
        // Safe call: the tooltip exists only after a scan completed.
        mRefreshTooltip?.remove()

        // The answer arrives asynchronously as EventGateIsRegistered, handled in onEvent.
        OPNetworkAPI.getInstance().callCheckGate(gate.identifier)
    }

    /**
     * Called with [EventGateIsRegistered] serves as a callback from the check gate network api endpoint
     * We need to verify whether a gate can or can not be added prior to adding them to any collection
     *
     * @param aEventGateIsRegistered containing information and root with the result
     */
    @Subscribe
    fun onEvent(aEventGateIsRegistered: EventGateIsRegistered) {
        Log.d(TAG, "got EventGateIsRegistered")
        // Reads mSelectedGate, so this event is only valid after onGateSelected has set it.
        if (aEventGateIsRegistered.gateIsRegistered) {
            Log.d(TAG, "gate is already registered: " + mSelectedGate.identifier)
            showGateCanNotBeAddedDialog(this)
        } else {
            Log.d(TAG, "gate is not registered so we can add it: " + mSelectedGate.identifier)
            /* we can add this gate since its free */
            showMakeSureGateWorksFragment()
        }
    }

    /**
     * Called with [EventOPGateAdded] this should be the result of the add gate operation
     *
     * @param aEventGateAdded containing status about the process
     */
    @Subscribe
    fun onEvent(aEventGateAdded: EventOPGateAdded) {
        showDone()
        Log.d(TAG, "got EventGateAdded: " + aEventGateAdded.code)
        // A null code is treated like any non-zero code: the error dialog is shown, and its
        // positive button repeats the add request.
        if (aEventGateAdded.code != null && aEventGateAdded.code == 0) {
            showShouldConfigureUserAccessDialog(this)
        } else {
            showGateCouldNotBeAddedWithError(this, aEventGateAdded.error)
        }
    }

    override fun onTestGateButtonClicked() {
        // The command is sent only when Bluetooth permission is held; BTCommands is created on the
        // first test and reused afterwards.
        val hasPermission = onHandleBluetoothPermissions()
        if (hasPermission) {
            if (mBTCommands == null) {
                mBTCommands = BTCommands(mContext)
            } else {
                // onPause released its receiver.
                mBTCommands!!.registerReceiver(mContext)
            }
            if (mBTCommands != null) {
                mBTCommands!!.sendCommand(mSelectedGate.identifier, mSelectedGate.address)
            }
        }
    }

    /** {@inheritDoc} */
    override fun onGateDidNotWorkButtonClicked() {

    }

    override fun onPause() {
        super.onPause()
        // Released on every pause; the instance is kept for the next test.
        if (mBTCommands != null)
            mBTCommands!!.releaseReceiver()
    }

    /** {@inheritDoc} */
    override fun onGateWorkingButtonClicked() {
        showGateInformationFragment()
    }

    /** {@inheritDoc} */
    override fun getSelectedGate(): OPGate {
        return mSelectedGate
    }

    /** {@inheritDoc} */
    override fun getCurrentGateName(): String? {
        // Always null in this activity.
        return null
    }

    /** {@inheritDoc} */
    override fun getCurrentGateIdentifier(): String? {
        // Always null in this activity.
        return null
    }

    /**
     * Shows a dialog where user should be aware that he should config users for said gate
     * if user clicks yes, then we should just start the activity for ActGateAccess
     * else, we just finish this activity with its result
     *
     * @param aContext the context to show this dialog on
     */
    private fun showShouldConfigureUserAccessDialog(aContext: Context) {
        val dialog = CustomDialog(aContext)
        val message = getString(R.string.error_message_configure_gate_access_now_validation)
        dialog.setMessage(message)
        dialog.setPositiveButton(View.OnClickListener { v -> showGateAccessConfigurationScreen() })
        dialog.setNegativeButton(View.OnClickListener { v -> finishActivityWithResult() })
        dialog.removeCloseButton()
        dialog.show()
    }

    /**
     * Finishes this activity with result code 222 already set up
     */
    private fun finishActivityWithResult() {
        // Callers recognise a completed add flow by result code 222.
        setResult(ActGate.START_ACTIVITY_ADD_GATE_FOR_RESULT_RESULT_OK, Intent())
        finish()
    }

    /**
     * Shows a dialog with the error of the adding process.
     * On clicking its positive button, our network API operation is executed again to add the gate.
     *
     * @param aContext the context to show this dialog on
     */
    private fun showGateCouldNotBeAddedWithError(aContext: Context, aError: String?) {
        val dialog = CustomDialog(aContext)
        val message = getString(R.string.error_message_gate_adding_problem)
        // A null error is formatted into the message as the text "null".
        val formattedMessage = String.format(message, aError)
        dialog.setMessage(formattedMessage)
        dialog.setPositiveButton(View.OnClickListener { aView -> runAddGateApiFunction() })
        dialog.removeCloseButton()
        dialog.show()
    }

    /**
     * Shows a dialog which is only informative to the user.
     * At this point since the gate can't be added we cannot proceed further to the next screen
     * Method should be called from network reply.
     *
     * @param aContext the context to show this dialog on
     */
    private fun showGateCanNotBeAddedDialog(aContext: Context) {
        val dialog = CustomDialog(aContext)
        val message = getString(R.string.error_message_gate_already_defined_problem)
        dialog.setMessage(message)
        val okText = getString(R.string.ok)
        dialog.setPositiveButton(null, okText)
        dialog.removeNegativeButton()
        dialog.removeCloseButton()
        dialog.show()
    }

    /**
     * Shows the fragment containing the user interface to add a new gate and proceed with the adding steps.<br></br>
     * We should wait for user to select gate and then show next fragment.
     *
     * @param aState Bundle containing current activity state, null on a fresh start
     */
    private fun showAddGateFragment(aState: Bundle?) {
        if (aState == null) {
            val fragment = FragmentAddGate.newInstance()
            mCurrentFragment = fragment
            // The tag "fragmentAddGate" is also the fallback tag used in onBackPressed when no
            // back-stack entry remains.
            addFragmentSafely(fragment, "fragmentAddGate", false, R.id.fragmentContainer)
            showProgress()
        }
    }

    /**
     * Shows the fragment where the user tests the selected gate.<br></br>
     * Called once the gate was found not to be registered yet.
     */
    private fun showMakeSureGateWorksFragment() {
        val makeSureItWorksFragment = FragmentMakeSureItWorks.newInstance()
        mCurrentFragment = makeSureItWorksFragment

        replaceFragmentSafely(makeSureItWorksFragment, "fragmentMakeSureItWorks",
                false, R.id.fragmentContainer,
                R.anim.slide_in_right, R.anim.slide_out_left,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right)

        handleTitles("fragmentMakeSureItWorks")
        // The test screen hides all header buttons; the information screen shows only Done.
        hideAll()
    }

    /**
     * Shows the gate information fragment once the gate works
     */
    private fun showGateInformationFragment() {
        val informationFragment = FragmentGateInformationJava.newInstance()
        mCurrentFragment = informationFragment

        replaceFragmentSafely(informationFragment, "fragmentGateInformation",
                false, R.id.fragmentContainer,
                R.anim.slide_in_right, R.anim.slide_out_left,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right)

        handleTitles("fragmentGateInformation")
        showDone()
    }

    /**
     * Shows the fragment responsible to handler multi contact search functionality
     */
    private fun showSearchContactFragment() {
        val searchFrag = FragmentSearchContact.newInstance()
        mCurrentFragment = searchFrag

        replaceFragmentSafely(searchFrag, "fragmentSearchContact",
                false, R.id.fragmentContainer,
                R.anim.slide_in_right, R.anim.slide_out_left,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right)

        handleTitles("fragmentSearchContact")
    }
}
