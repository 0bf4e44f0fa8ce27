/*
 * Lets the user search the device's contacts by name or phone number. Matching rows come back as a
 * cursor and are shown in a multi-choice list. When nothing matches, a panel offers to pass the
 * typed text to the host activity as a new contact. The READ_CONTACTS permission is checked when
 * the view is created, on each text change and on resume. If it is missing, the host is asked to
 * handle it and reports back through onContactPermissionHandled. The host activity must implement
 * both FragmentSearchContactListener and AdapterContactsCursor.ContactsAdapterListener.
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.synorix.synorix.base.models.Contact
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.adapters.AdapterContactsCursor
import com.synorix.synorix.ui.utils.UtilsContacts

/**
 * A simple [Fragment] subclass for searching device contacts.
 */
class FragmentSearchContact : Fragment() {

    /**
     * Implemented by the host activity and called whenever READ_CONTACTS is not granted; this
     * fragment ignores the returned Boolean.
     */
    interface FragmentSearchContactListener {
        fun onHandleContactPermissions(): Boolean
    }

    private val TAG = "FragmentSearchContact"

    // Listener set from the host activity in onAttach
    private lateinit var mListener: FragmentSearchContactListener
    private lateinit var mContactListView: ListView
    private var mSearchView: SearchView? = null
    /**
     * Cursor currently bound to the list adapter; setCursorToContactsListView closes the previous
     * one when it installs a new one.
     */
    private var cursor: Cursor? = null
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mNoCatactsFoundLayout: RelativeLayout
    private lateinit var mNoCatactsFoundTextView: TextView
    private lateinit var mNoCatactsFoundButton: Button

    /**
     * Setting the search query listener here
     */
    private val onQueryTextListener = object : SearchView.OnQueryTextListener {
        // Submit runs the search directly, without the permission check that onQueryTextChange
        // performs first.
        override fun onQueryTextSubmit(query: String): Boolean {
            // on search button clicked
            // handle submit
            handleContactSearch(query)
            return true
        }

        // Runs on every keystroke, so the contacts query is repeated per character; without
        // permission, the host is asked again on each change.
        override fun onQueryTextChange(newText: String): Boolean {
            // on search text typed or changed
            val permission = ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_CONTACTS)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Ask the host activity to handle the contact permission
                mListener.onHandleContactPermissions()
            } else {
                handleContactSearch(newText)
            }
            return true
        }
    }

    /*
     * onCreateView - called when fragment is first creates.
     * ***************************************************************************/
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search_contact, container, false)
        mContactListView = view.findViewById(R.id.lvContacts)
        // Multi-choice mode lets several list rows be checked at once.
        mContactListView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        mSearchView = view.findViewById(R.id.searchView)
        mProgressBar = view.findViewById(R.id.pbContactsSearchProgress)

        mSearchView?.isSubmitButtonEnabled = true
        // Both calls keep the search field expanded and editable instead of collapsed to an icon.
        mSearchView?.setIconifiedByDefault(false)
        mSearchView?.isIconified = false
        mSearchView?.setOnQueryTextListener(onQueryTextListener)

        mNoCatactsFoundLayout = view.findViewById(R.id.rlNoContacts)
        mNoCatactsFoundTextView = view.findViewById(R.id.tvNoContacts)
        mNoCatactsFoundButton = view.findViewById(R.id.bAddContact)

        // Checking for contact permission
        val permission = ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_CONTACTS)
        // mListener is already set here because onAttach runs before onCreateView.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Ask the host activity to handle the contact permission
            mListener.onHandleContactPermissions()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // update the contact list

        if(ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // Restores the list for whatever query survived in the search field; a null or empty
            // query shows every contact.
            if (mSearchView?.query.isNullOrEmpty()) getInitialContactsList() else handleContactSearch(mSearchView!!.query.toString())
        }
    }

    /**
     * get initial contact lists to show on screen
     */
    private fun getInitialContactsList() {
        val cursor = UtilsContacts.getAllContactsCursor(activity!!)
        setCursorToContactsListView(cursor)
    }

    /**
     * called when user types to search contacts or clicks search
     * @param text -  search text
     */
    private fun handleContactSearch(text: String) {
        // Local variable that shadows the cursor field; it is stored in the field only through
        // setCursorToContactsListView.
        var cursor: Cursor? = null
        if (activity != null) {
            // An empty query, for example after clearing the search box, lists all contacts
            // instead of filtering.
            if (text.isNotEmpty()) {
                cursor = UtilsContacts.getContactsCursorByPhoneNumberOrName(activity!!, text)
            } else {
                cursor = UtilsContacts.getAllContactsCursor(activity!!)
            }
        }
        // A cursor with zero rows counts as no result. It is closed in the else branch because it
        // is never bound to an adapter.
        if (cursor != null && cursor.count > 0) {
            setCursorToContactsListView(cursor)
            mNoCatactsFoundLayout.visibility = View.GONE
            mContactListView.visibility = View.VISIBLE
        } else {
            cursor?.close()
            mContactListView.visibility = View.GONE
            // Both strings are formatted with the typed text; for a query "xyz", the message and
            // the button label each include "xyz".
            mNoCatactsFoundTextView.text = String.format(getString(R.string.no_matching_contacts_text), text)
            mNoCatactsFoundButton.text = String.format(getString(R.string.add_number), text)
            mNoCatactsFoundLayout.visibility = View.VISIBLE
            // The click listener is replaced on every empty result, so it always uses the latest
            // text. It builds a Contact with an empty name and the text as its phone number, then
            // hands it to the host with both flags true.
            mNoCatactsFoundButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val contact = Contact()
                    contact.name = ""
                    contact.phone_number = text
                    (activity as AdapterContactsCursor.ContactsAdapterListener).onContactSelectedFromSearch(contact, true, true)
                }
            })
        }
    }

    /**
     * set given cursor to contacts list view adapter
     */
    private fun setCursorToContactsListView(cursor: Cursor?) {
        // A new adapter is built on each call, and the cast to ContactsAdapterListener throws
        // ClassCastException if the host does not implement it.
        var adapter: AdapterContactsCursor? = AdapterContactsCursor(context, cursor, mSearchView, false,
                null, activity as AdapterContactsCursor.ContactsAdapterListener)
        val oldCursor = this.cursor
        this.cursor = cursor
        mContactListView.adapter = adapter
        // The identity check keeps a cursor that was passed in again from being closed while the
        // new adapter uses it; the old cursor is closed only after the new adapter is installed.
        if (oldCursor !== cursor) oldCursor?.close()
    }


    /*
     * onAttach -   Used to set FragmentSearchContactListener listener to this
     *              fragment
     * ***************************************************************************/
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throwing here means mListener is always initialised once the fragment is attached.
        if (context is FragmentSearchContactListener) {
            mListener = context
        } else {
            throw ClassCastException(context?.toString() + " must implement FragmentSearchContactListener.")
        }
    }

    /**
     * onDetach - called when detaching fragment from activity
     * *************************************************************************** */
    override fun onDetach() {
        super.onDetach()
        // Clears focus and hides the soft keyboard for whichever view in the activity still holds
        // focus.
        mSearchView?.clearFocus()
        val view = activity?.currentFocus
        view?.let {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /*
     * newInstance -    used to create fragment instance
     * ***************************************************************************/
    companion object {

        fun newInstance(): FragmentSearchContact {
            return FragmentSearchContact()
        }
    }

    /**
     * Called by the host after its permission request. When permission is granted, the full
     * contact list is loaded; when it is denied, nothing changes.
     */
    fun onContactPermissionHandled(isGranted: Boolean){
        if(isGranted)
            getInitialContactsList()
    }
}
