/*
 * Shows a payment web page for one gate inside FragmentWebView. The gate identifier comes from the
 * required "gateId" extra, and the optional "gateName" extra fills the secondary title. The page
 * URL carries the stored phone number without its leading "+" and the gate identifier. A back
 * press goes to the web view first and closes the activity only when the page cannot go back.
 */
package com.synorix.synorix.ui.activities

import android.os.Bundle
import android.support.v4.app.Fragment

import com.synorix.core.storage.LocalStorage
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.extensions.addFragmentSafely
import com.synorix.synorix.ui.fragments.FragmentWebView

class ActPayment : ActMultifunctional() {

    private var mCurrentFragment : Fragment? = null
    private val TAG = "ActPayment"
    private lateinit var mCurrentGateIdentifier : String
    private var mCurrentGateName : String? = null
    private var mLastTag : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        mCurrentGateIdentifier = intent.extras!!.getString("gateId")!!

        if(intent.extras!!.getString("gateName") != null) {

            mCurrentGateName = intent.extras!!.getString("gateName")
        }

        mMainTitle.text = getString(R.string.tit_payment)

        if(mCurrentGateName != null) {
            mSecondaryTitle.text = mCurrentGateName
        }
        mBackButton.setOnClickListener {
            onBackPressed()
        }
        mDoneButton.setOnClickListener {
            onDoneButtonPressed()
        }

        var phNumber = LocalStorage.instance.getPhoneNumber()

        // Drops only a leading "+", so "+3012345" becomes "3012345", while a number without one is
        // used as stored.
        if (phNumber.startsWith("+")) {
            phNumber = phNumber.substring(1, phNumber.length)
        }


        val url = "https://payments.example/ox_pages/payforprogate.aspx?unumber=${phNumber}&gidnet=${mCurrentGateIdentifier}"

        if (savedInstanceState == null) {

            mCurrentFragment = FragmentWebView.newInstance(url)
            addFragmentSafely(mCurrentFragment as Fragment, "fragmentWebView", containerViewId = R.id.fragmentContainer)
        } else {
            // The fragment manager has already restored the web fragment; finding it by tag keeps
            // back handling working, and the result is null if no fragment has that tag.
            mCurrentFragment = supportFragmentManager.findFragmentByTag("fragmentWebView")
        }

        hideAll()

    }



    private fun onDoneButtonPressed() {


    }



    override fun onBackPressed() {

        // The fragment's onBackPressed returns false when it did not use the press, and only then
        // does the activity close; if mCurrentFragment is not a FragmentWebView, back does
        // nothing.
        if (mCurrentFragment is FragmentWebView) {
            if (!(mCurrentFragment!! as FragmentWebView).onBackPressed()) {
                super.onBackPressed()
            }
        }
    }
}
