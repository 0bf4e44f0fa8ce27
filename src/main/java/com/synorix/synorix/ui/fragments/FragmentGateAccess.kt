/*
 * Shows the contacts that have access to the current gate, lets the user filter them and keeps the
 * list in step with changes reported by the hosting activity. The activity must implement
 * FragmentGateAccessListener, which supplies the gate identifier and handles the contacts
 * permission. Contacts are requested from OPNetworkAPI and arrive as an EventOPGateUsersReceived
 * on the EventBus. The fragment receives that event only between onResume and onPause.
 * mContactsList holds the full list: searches show a filtered list, while add, remove and admin
 * changes edit the full list and rebuild the adapter from it.
 */
package com.synorix.synorix.ui.fragments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.SearchView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.ListView
import android.widget.ProgressBar
import com.synorix.net.api.OPNetworkAPI
import com.synorix.synorix.base.arraylists.ArrayListContacts
import com.synorix.synorix.base.events.EventOPGateUsersReceived
import com.synorix.synorix.base.models.Contact
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.adapters.AdapterContactsArray
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentGateAccess: Fragment() {

    companion object {
        fun newInstance(): FragmentGateAccess = FragmentGateAccess().apply {
            // nothing needed
        }
    }

    private val TAG = "FragmentSearchContact"

    /**
     * The full, unfiltered list of access contacts; each server response replaces it whole.
     */
    private val mContactsList: ArrayListContacts = ArrayListContacts()
    private lateinit var mContactListView: ListView
    private lateinit var mProgressBar: ProgressBar

    private var mSearchView: SearchView? = null

    private var c: Cursor? = null
    private lateinit var mListener: FragmentGateAccessListener

    /**
     * Submitting and typing both refilter at once; returning true marks the query as handled.
     */
    private val onQueryTextListener: SearchView.OnQueryTextListener =
        object: SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {
                handleContactSearch(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                handleContactSearch(newText)
                return true
            }

        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search_contact, container, false)

        mContactListView = view.findViewById(R.id.lvContacts)
        mProgressBar = view.findViewById(R.id.pbContactsSearchProgress)

        mContactListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE)

        // The progress bar stays visible until a gate users event arrives.
        mProgressBar.visibility = View.VISIBLE

        mSearchView = view.findViewById(R.id.searchView)
        mSearchView?.setOnQueryTextListener(onQueryTextListener)

        // mListener is already set here because onAttach runs before onCreateView. Without the
        // contacts permission, the request waits for onContactPermissionHandled.
        val permissionCheck = ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_CONTACTS)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            mListener.onHandleContactPermissions()
        } else {
            getCurrentGateAccessContacts()
        }

        return view
    }

    override fun onResume() {
        super.onResume()

        mListener.onFragmentResumed(this)
        // Because the fragment is registered only while resumed, a response that arrives while it
        // is paused is not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()

        EventBus.getDefault().unregister(this)
    }

    private fun getCurrentGateAccessContacts() {
        OPNetworkAPI.getInstance().callGateUsers(mListener.getCurrentGateIdentifier())
    }

    @Subscribe
    fun onEvent(aEventOPGateUsersReceived: EventOPGateUsersReceived) {

        mProgressBar.visibility = View.GONE

        onAccessContactsListReceived(aEventOPGateUsersReceived.listContacts)
    }

    /**
     * The list is replaced rather than merged, so repeated responses do not duplicate contacts.
     */
    private fun onAccessContactsListReceived(aContacts: List<Contact>) {
        mContactsList.clear()
        mContactsList.addAll(aContacts)

        setAccessContactsListViewAdapter(mContactsList)
    }

    private fun setAccessContactsListViewAdapter(aContacts: ArrayList<Contact>) {
        // The hosting activity must also implement ContactsArrayAdapterListener, or this cast
        // throws.
        val adapterContactsArray = AdapterContactsArray(context,
                                                        R.layout.lo_contacts_item,
                                                        aContacts,
                                                        activity as AdapterContactsArray.ContactsArrayAdapterListener)
        mContactListView.setAdapter(adapterContactsArray)
    }

    private fun handleContactSearch(newText: String) {
        // Filtering builds a separate list and leaves mContactsList intact, so clearing the query
        // can show every contact again.
        val listContacts = mContactsList.getContactsByFilter(newText)
        setAccessContactsListViewAdapter(listContacts)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // Failing at attach time means later calls to mListener cannot reach an uninitialised
        // lateinit property.
        if (context is FragmentGateAccessListener) {
            mListener = context
        } else {
            throw ClassCastException(context.toString() + " must implement FragmentGateAccessListener.")
        }
    }

    override fun onDetach() {
        super.onDetach()

        // Remove focus from the search view
        mSearchView?.clearFocus()

        // Hide the keyboard
        val view = activity?.getCurrentFocus()
        // The keyboard is hidden only if some view in the activity has focus; that view's window
        // token identifies the window.
        view?.run {
            val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun onContactPermissionHandled(granted: Boolean) {

        Log.d(TAG, "onContactPermissionHandled + granted: " + granted)

        // Gate users are requested whether or not the permission was granted.
        getCurrentGateAccessContacts()
    }

    fun onContactAddedToAccessList(contact: Contact) {
        mContactsList.add(contact)
        // Rebuilding from the full list drops any filter that was being shown.
        setAccessContactsListViewAdapter(mContactsList)
    }

    fun onContactRemovedFromAccessList(aContact: Contact) {
        // Contacts are matched by identifier and only the first match is removed; the break is
        // required because continuing the for-each after a removal would throw
        // ConcurrentModificationException.
        for (contact in mContactsList) {
            if (contact.identifier.equals(aContact.identifier)) {
                mContactsList.remove(contact)
                break
            }
        }

        setAccessContactsListViewAdapter(mContactsList)
    }

    fun onContactAdminStatusChanged(aContact: Contact) {
        for (contact in mContactsList) {
            if (contact.identifier.equals(aContact.identifier)) {
                // The local flag is flipped rather than copied from aContact, so each call toggles
                // it once.
                contact.isAdmin = !contact.isAdmin
                break
            }
        }

        setAccessContactsListViewAdapter(mContactsList)
    }

    interface FragmentGateAccessListener {

        fun onFragmentResumed(aFragment: Fragment)

        fun onHandleContactPermissions(): Boolean

        fun getCurrentGateIdentifier(): String

    }

}
