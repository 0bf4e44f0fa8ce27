package com.synorix.synorix.ui.activities

import android.location.Location
import android.os.Bundle
import android.support.v4.app.Fragment

import com.crashlytics.android.Crashlytics
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.extensions.addFragmentSafely
import com.synorix.synorix.ui.fragments.FragmentGateInformationJava

class ActChangeAddress : ActMultifunctional(),
        FragmentGateInformationJava.FragmentGateInformationJavaListener {

    private val TAG = "ActAccessLogs"

    private lateinit var mCurrentGateIdentifier: String
    private var mCurrentGateName: String? = null

    private var mCurrentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extras are read first because initComponents shows the gate name, or logs the gate id
        // when the name is missing.
        initExtras()
        initComponents()
        showChangeAddressFragment(savedInstanceState)
        // Done is visible from the start, so the user can confirm without first changing anything.
        showDone()
    }

    private fun showChangeAddressFragment(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            mCurrentFragment = FragmentGateInformationJava.newInstance()

            // Start the fragment for changing the gate's address.
            addFragmentSafely(
                    mCurrentFragment!!,
                    "fragmentChangeAddress",
                    containerViewId = R.id.fragmentContainer
            )
        } else {
            mCurrentFragment = supportFragmentManager.findFragmentByTag("fragmentChangeAddress")
        }
    }

    // There are two titles used in the header:
    // Main: Current activity's name.
    // Secondary: Current gate's name.
    private fun initComponents() {
        mMainTitle.text = getString(R.string.tit_change_address)
        if (mCurrentGateName != null) {
            mSecondaryTitle.text = mCurrentGateName
        } else {
            Crashlytics.log("Gate without name in Change Address screen: gate id: $mCurrentGateIdentifier")
        }

        mBackButton.setOnClickListener {
            onBackPressed()
        }

        // Attach the activity to listen to the user confirming the address change.
        mDoneButton.setOnClickListener {
            onDoneButtonPressed()
        }
    }

    // This is activated when the user confirms changes made when pressing the Done button in the
    // ActionBar.
    private fun onDoneButtonPressed() {
        (mCurrentFragment as? FragmentGateInformationJava)?.onDoneButtonPressed()
    }

    // Retrieves the gate's identifier and name from the intent extras.
    private fun initExtras() {
        // gateId is required: a missing extra fails on assignment to the non-null lateinit field.
        mCurrentGateIdentifier = intent.extras.getString("gateId")
        intent.extras?.getString("gateName")?.let {
            mCurrentGateName = it
        }
    }

    /**
     * Required by the listener interface; this screen takes no action on the configured values.
     */
    override fun onGateConfigured(gateName: String?, gateAddress: String?, lastFoundGateLocation: Location?) {
        // Do Nothing
    }

    // FragmentGateInformationJava listeners.

    override fun getCurrentGateIdentifier(): String {
        return mCurrentGateIdentifier
    }

    /**
     * Returns null when no gateName extra was passed.
     */
    override fun getCurrentGateName(): String? {
        return mCurrentGateName
    }
}
