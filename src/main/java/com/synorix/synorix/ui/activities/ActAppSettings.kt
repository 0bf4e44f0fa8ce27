/*
 * Shows FragmentAppSettings under the shared header: the main title is set, the secondary title is
 * blanked and the back button closes the screen. onCreate sets up the header and calls hideAll
 * before the fragment is added.
 */
package com.synorix.synorix.ui.activities

import android.os.Bundle

import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.extensions.addFragmentSafely
import com.synorix.synorix.ui.fragments.FragmentAppSettings

class ActAppSettings : ActMultifunctional() {

    private val TAG = "ActAppSettings"

    private lateinit var mCurrentFragmentApp: FragmentAppSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initComponents()
        hideAll()
        showSettingsFragment(savedInstanceState)
    }

    private fun initComponents() {
        mMainTitle.text = getString(R.string.tit_app_settings)

        mSecondaryTitle.text = ""

        // Attach the activity to listen to the user pressing the Back button.
        mBackButton.setOnClickListener {
            onBackPressed()
        }
    }

    // Start the app settings fragment.
    private fun showSettingsFragment(savedInstanceState: Bundle?) {
        // On recreation the fragment manager restores the fragment, so it is added only on first
        // creation and the lateinit mCurrentFragmentApp is left unset.
        if (savedInstanceState == null) {
            mCurrentFragmentApp = FragmentAppSettings.newInstance()

            addFragmentSafely(
                mCurrentFragmentApp,
                "fragmentSettings",
                containerViewId = R.id.fragmentContainer)

        }
    }
}
