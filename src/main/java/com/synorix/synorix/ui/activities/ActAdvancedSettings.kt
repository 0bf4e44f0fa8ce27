package com.synorix.synorix.ui.activities

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.synorix.synorix.base.events.EventOPConfigSaved
import com.synorix.synorix.base.events.EventOPCouldNotReadConfig
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.extensions.addFragmentSafely
import com.synorix.synorix.ui.fragments.FragmentAdvancedSettings
import com.synorix.synorix.ui.views.CustomDialog

import org.greenrobot.eventbus.Subscribe

class ActAdvancedSettings : ActMultifunctional(),
        FragmentAdvancedSettings.FragmentAdvancedSettingsListener {

    private val TAG = "ActAdvancedSettings"

    private lateinit var mCurrentGateIdentifier: String
    private lateinit var mCurrentGateAddress: String
    private var mCurrentGateName: String? = null

    private var mCurrentFragment: Fragment? = null

    private var mDidConfirmManagementQuit = false

    private var mDidConfigurationChanged = false

    private var mDidReceiveGateSettings = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initComponents reads no extras here, so it can run before initExtras.
        initComponents()
        initExtras()
        // The progress stays up until onSettingsReceived or a read failure calls hideAll.
        showProgress()
        showSettingsFragment(savedInstanceState)
        onHandleBluetoothPermissions()
    }

    private fun initComponents() {
        mMainTitle.text = getString(R.string.tit_advanced_settings)
        mSecondaryTitle.text = ""

        // Attach the activity to listen to the user pressing the Back button.
        mBackButton.setOnClickListener {
            onBackPressed()
        }

        // Attach the activity to listen to the user confirming changes made in the settings.
        mDoneButton.setOnClickListener {
            onDonePressed()
        }
    }

    override fun onBackPressed() {
        // Back is held only when a setting changed and the user has neither confirmed quitting nor
        // pressed Done. Otherwise the screen closes.
        if (mDidConfigurationChanged && !mDidConfirmManagementQuit) {
            showAreYouSureYouWantToQuit()
            return
        }

        super.onBackPressed()
    }

    // If the user made changes and wants to quit without saving, then a modal will show for them
    // to confirm if they indeed want to exit without having saved changes made.
    private fun showAreYouSureYouWantToQuit() {
        val customDialog = CustomDialog(this)
        customDialog.setMessage(getString(R.string.error_message_scheduler_exit_validation))
        customDialog.setPositiveButton(View.OnClickListener {
            // Setting the flag first lets the nested onBackPressed pass the check and close,
            // instead of reopening this dialog.
            mDidConfirmManagementQuit = true
            onBackPressed()
        })
        customDialog.removeCloseButton()
        customDialog.show()
    }

    private fun showGateWasNotFound() {
        val didNotFindGateDialog = CustomDialog(this)
        didNotFindGateDialog.setMessage(getString(R.string.error_gate_could_not_be_found))
        didNotFindGateDialog.setPositiveButton(
                View.OnClickListener {
                    onBackPressed()
                }, "Close")
        didNotFindGateDialog.removeNegativeButton()
        didNotFindGateDialog.removeCloseButton()
        didNotFindGateDialog.show()
    }

    // This is activated when the user confirms changes made in the settings when pressing the Done
    // button in the ActionBar.
    private fun onDonePressed() {
        // There shouldn't be a case where the fragment isn't a FragmentAdvancedSettings.
        (mCurrentFragment as FragmentAdvancedSettings?)?.onDoneButtonPressed()
        // Progress covers the save. EventOPConfigSaved then calls onBackPressed, which the flag
        // set below lets through.
        showProgress()
        mDidConfirmManagementQuit = true
    }

    // EventBus events handlers.

    @Subscribe
    fun onEvent(eventOPConfigSaved: EventOPConfigSaved) {
        onBackPressed()
    }

    @Subscribe
    fun onEvent(eventOPCouldNotReadConfig: EventOPCouldNotReadConfig) {
        // 1) If we could not load the settings when first loading, OR
        // 2) If we could load the first time and saved, but for some reason the second reading did
        //    not work correctly.
        if (!mDidReceiveGateSettings ||
            (mDidReceiveGateSettings && mDidConfigurationChanged)
        ) {
            hideAll()
            showGateWasNotFound()
        }
    }

    // Retrieves the gate's identifier, address and name from the intent extras.
    private fun initExtras() {
        // gateId and gateAddress are required; a missing one fails on assignment to its non-null
        // field.
        mCurrentGateIdentifier = intent.extras.getString("gateId")
        mCurrentGateAddress = intent.extras.getString("gateAddress")
        intent.extras?.getString("gateName")?.let {
            mCurrentGateName = it
        }
    }

    // Start the fragment related to managing a gate.
    private fun showSettingsFragment(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {

            mCurrentFragment = FragmentAdvancedSettings.newInstance()

            // Start the fragment related to managing a gate.
            addFragmentSafely(
                    mCurrentFragment!!,
                    "fragmentSettings",
                    containerViewId = R.id.fragmentContainer
            )
        } else {
            mCurrentFragment = supportFragmentManager.findFragmentByTag("fragmentSettings")
        }
    }

    // FragmentAdvancedSettings listeners.
    override fun getCurrentGateIdentifier(): String {
        return mCurrentGateIdentifier
    }

    override fun getCurrentGateAddress(): String {
        return mCurrentGateAddress
    }

    override fun onSettingChanged() {
        // The first change shows Done and marks the configuration changed. Later changes skip this
        // because Done is already visible.
        if (mDoneButton.visibility != View.VISIBLE) {
            showDone()
            mDidConfigurationChanged = true
        }
    }

    /**
     * This hides the progress from onCreate and changes how a later read failure is handled.
     */
    override fun onSettingsReceived() {
        mDidReceiveGateSettings = true
        hideAll()
    }
}
