/*
 * Shows the admins of one gate and lets the user call one of them. The gate identifier arrives in
 * the launching intent's "gateId" extra and is handed to the fragment on request through
 * getCurrentGateIdentifier. onCreate sets the titles and the back action, calls hideAll, and adds
 * FragmentGateAdmins only on a fresh start. Picking an admin opens the dialer with that admin's
 * phone number.
 */
package com.synorix.synorix.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment

import com.synorix.synorix.base.models.Contact
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.adapters.AdapterAdminsArray
import com.synorix.synorix.ui.extensions.addFragmentSafely
import com.synorix.synorix.ui.fragments.FragmentGateAdmins

class ActGateAdmins : ActMultifunctional(), FragmentGateAdmins.FragmentGateAdminsListener, AdapterAdminsArray.AdminsArrayAdapterListener {

    private lateinit var mCurrentFragment: Fragment
    private val TAG = "ActGateAdmins"
    private lateinit var mCurrentGateIdentifier : String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the activity starts without extras or without a "gateId" string, since both
        // lookups are force-unwrapped.
        mCurrentGateIdentifier = intent.extras!!.getString("gateId")!!

        initComponents()

        hideAll()

        showGateAdminsFragment(savedInstanceState)

    }

    private fun initComponents() {

        mMainTitle.text = getString(R.string.tit_gate_admins)
        mSecondaryTitle.text = ""

        mBackButton.setOnClickListener {
            onBackPressed()
        }
    }

    private fun showGateAdminsFragment(savedInstanceState: Bundle?) {


        // After recreation the fragment manager restores the fragment on its own, so adding it
        // again would stack a second copy; mCurrentFragment is then set only once
        // onFragmentResumed reports it.
        if (savedInstanceState == null) {

            mCurrentFragment = FragmentGateAdmins.newInstance()
            addFragmentSafely(mCurrentFragment, "fragmentGateAdmins", containerViewId = R.id.fragmentContainer)
        }
    }

    override fun onFragmentResumed(aFragment: Fragment) {

        mCurrentFragment = aFragment
    }

    override fun getCurrentGateIdentifier(): String {

        return mCurrentGateIdentifier
    }

    override fun onAdminSelected(aContact : Contact?) {


        val intent = Intent(Intent.ACTION_DIAL)
        // ACTION_DIAL only fills in the dialer and places no call; with a null contact the string
        // becomes "tel:null".
        intent.data = Uri.parse("tel:" + aContact?.phone_number)
        startActivity(intent)

    }


}
