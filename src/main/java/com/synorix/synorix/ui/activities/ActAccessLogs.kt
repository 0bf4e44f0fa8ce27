/*
 * Hosts FragmentAccessLogs for a single gate inside the shared ActMultifunctional header layout.
 * onCreate reads the gate id and optional name from the intent first, because initComponents uses
 * them for the titles and the Crashlytics message. It then adds the fragment and calls hideAll.
 * The fragment gets the gate id back through getCurrentGateIdentifier and can register itself
 * through setCurrentFragment.
 */
package com.synorix.synorix.ui.activities

import android.os.Bundle
import android.support.v4.app.Fragment

import com.crashlytics.android.Crashlytics
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.extensions.addFragmentSafely
import com.synorix.synorix.ui.fragments.FragmentAccessLogs

class ActAccessLogs : ActMultifunctional(),
    FragmentAccessLogs.FragmentAccessLogsListener {

    private val TAG = "ActAccessLogs"

    private lateinit var mCurrentGateIdentifier: String
    private var mCurrentGateName: String? = null

    private var mCurrentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initExtras()
        initComponents()
        showAccessLogsFragment(savedInstanceState)
        hideAll()
    }

    private fun showAccessLogsFragment(savedInstanceState: Bundle?) {
        // With a saved state the fragment manager restores the fragment itself, so it is not added
        // a second time; mCurrentFragment then stays null unless setCurrentFragment is called.
        if (savedInstanceState == null) {
            mCurrentFragment = FragmentAccessLogs.newInstance()

            // Start the fragment showing the gate's access logs.
            addFragmentSafely(
                mCurrentFragment!!,
                "fragmentGateLogs",
                containerViewId = R.id.fragmentContainer
            )
        }
    }

    // There are two titles used in the header:
    // Main: Current activity's name.
    // Secondary: Current gate's name.
    private fun initComponents() {
        mMainTitle.text = getString(R.string.tit_access_logs)
        if (mCurrentGateName != null) {
            mSecondaryTitle.text = mCurrentGateName
        } else {
            Crashlytics.log("Gate without name in Logs screen: gate id: $mCurrentGateIdentifier")
        }

        mBackButton.setOnClickListener {
            onBackPressed()
        }
    }

    // Retrieves the gate's identifier and name from the intent extras.
    private fun initExtras() {
        // The lateinit gate id must be set here, before initComponents and the listener methods
        // read it.
        mCurrentGateIdentifier = intent.extras.getString("gateId")
        intent.extras?.getString("gateName")?.let {
            mCurrentGateName = it
        }
    }

    // FragmentAccessLogs listeners.

    override fun getCurrentGateIdentifier(): String {
        return mCurrentGateIdentifier
    }

    override fun setCurrentFragment(fragmentAddGate: FragmentAccessLogs) {
        mCurrentFragment = fragmentAddGate
    }
}
