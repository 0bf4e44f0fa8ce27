/*
 * Shows the administrators of the current gate in a searchable multi-choice list. The host
 * activity must implement FragmentGateAdminsListener, which is checked in onAttach, and supplies
 * the gate identifier and the contact-permission handling. When the view is created, the fragment
 * either asks the host to handle the READ_CONTACTS permission or requests the admins from
 * OPNetworkAPI straight away. The reply arrives as an EventBus event, received only between
 * onResume and onPause. It fills mAdminsList, and every search query then filters that stored list
 * into a fresh adapter.
 */
package com.synorix.synorix.ui.fragments

import android.Manifest.permission.READ_CONTACTS
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ListView
import android.widget.ProgressBar
import com.synorix.net.api.OPNetworkAPI
import com.synorix.synorix.base.arraylists.ArrayListContacts
import com.synorix.synorix.base.events.EventOPGateAdminsReceived
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.adapters.AdapterAdminsArray
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentGateAdmins : Fragment() {

    private val TAG = "FragmentSearchContact"
    private var mSearchView : SearchView? = null
    private lateinit var mContactListView: ListView
    private lateinit var mProgressBar: ProgressBar
    /**
     * Holds the full last received admin list, so each search filters from all admins rather than
     * from a previous result. It stays empty until the event arrives, so searches before then
     * filter an empty list.
     */
    private var mAdminsList = ArrayListContacts()

    /**
     * Submit and every text change both re-filter, so the list updates while typing, and returning
     * true keeps the SearchView from doing its own handling.
     */
    private val onQueryTextListener = object : SearchView.OnQueryTextListener{
        override fun onQueryTextSubmit(query: String): Boolean {
            handleAdminSearch(query)
            return true
        }

        override fun onQueryTextChange(newText: String): Boolean {
            handleAdminSearch(newText)
            return true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search_contact, container, false)
        mContactListView = view.findViewById(R.id.lvContacts)
        mProgressBar = view.findViewById(R.id.pbContactsSearchProgress)
        // The progress bar stays visible until onEvent hides it when the admin list arrives.
        mContactListView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        mProgressBar.visibility = View.VISIBLE
        mSearchView = view.findViewById(R.id.searchView)
        mSearchView?.setOnQueryTextListener(onQueryTextListener)
        // Without the permission, the fetch waits until the host calls onContactPermissionHandled.
        if(ContextCompat.checkSelfPermission(context!!,
                        READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            mListener.onHandleContactPermissions()
        } else {
            getCurrentGateAdmins()
        }
        return view
    }

    /**
     * This runs before onCreateView, so mListener is set by the time onCreateView uses it. A host
     * without the interface fails here with ClassCastException.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is FragmentGateAdminsListener) {
            mListener = context
        } else {
            throw ClassCastException("$context must implement FragmentGateAdminsListener.")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clears search focus and hides the soft keyboard for whatever view still has focus in the
        // activity.
        mSearchView?.clearFocus()
        (activity?.currentFocus)?.let {
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).
                    hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        mListener.onFragmentResumed(this)
        // The subscription lasts only while the fragment is resumed, so an admin reply posted
        // while it is paused is not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    private lateinit var mListener : FragmentGateAdminsListener

    private fun getCurrentGateAdmins() {
        // Only starts the request; the result comes back through onEvent.
        OPNetworkAPI.getInstance().callGateAdmins(mListener.getCurrentGateIdentifier())
    }

    @Subscribe
    fun onEvent(aEventOPGateAdminsReceived: EventOPGateAdminsReceived) {
        mProgressBar.visibility = View.GONE
        onAdminsListReceived(aEventOPGateAdminsReceived.listOfAdmins)
    }

    /**
     * Copies into the existing list instance instead of keeping a reference to the event's list.
     */
    private fun onAdminsListReceived(aContacts: ArrayListContacts) {
        mAdminsList.clear()
        mAdminsList.addAll(aContacts)
        setAccessContactsListViewAdapter(mAdminsList)
    }

    private fun setAccessContactsListViewAdapter(aContacts : ArrayListContacts) {
        // The activity must also implement AdapterAdminsArray.AdminsArrayAdapterListener, or this
        // cast throws.
        val adapter = AdapterAdminsArray(context, R.layout.lo_admins_item, aContacts,
                activity as AdapterAdminsArray.AdminsArrayAdapterListener)
        mContactListView.adapter = adapter
    }

    private fun handleAdminSearch(newText: String) {
        val searchResultList = mAdminsList.getContactsByFilter(newText)
        setAccessContactsListViewAdapter(searchResultList)
    }

    /**
     * Requests the admin list whatever value granted has.
     */
    fun onContactPermissionHandled(granted: Boolean) {
        getCurrentGateAdmins()
    }

    interface FragmentGateAdminsListener {
        fun getCurrentGateIdentifier(): String
        fun onHandleContactPermissions(): Boolean
        fun onFragmentResumed(aFragment: Fragment)
    }

    companion object {
        fun newInstance() = FragmentGateAdmins()
    }
}
