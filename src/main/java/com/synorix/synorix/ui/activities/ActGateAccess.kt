/*
 * Hosts the gate-access screens in one container: the gate's user list (FragmentGateAccess), a
 * contact search (FragmentSearchContact) and per-user access management
 * (FragmentManageUserAccess). The gate id and name come from the launching intent. The fragment
 * tag picks the titles and toolbar buttons. Grant, remove and admin-change actions go to the
 * OPNetworkAPI singleton, and their results come back as EventBus events handled by the onEvent
 * overloads, which restore the toolbar and then either offer a retry dialog or update the list
 * fragment. mDidConfirmManagementQuit decides whether back may leave the management screen without
 * a prompt.
 */
package com.synorix.synorix.ui.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v4.app.Fragment
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.synorix.core.storage.LocalStorage
import com.synorix.net.api.OPNetworkAPI
import com.synorix.synorix.base.events.EventOPGateUserAdded
import com.synorix.synorix.base.events.EventOPGateUserRemoved
import com.synorix.synorix.base.events.EventOPGateUserSetAdmin
import com.synorix.synorix.base.events.EventOPSchedulerDeleted
import com.synorix.synorix.base.events.EventOPSchedulersNotReceived
import com.synorix.synorix.base.events.EventOPSchedulersNotSaved
import com.synorix.synorix.base.events.EventOPSchedulersReceived
import com.synorix.synorix.base.events.EventOPSchedulersSaved
import com.synorix.synorix.base.models.Contact
import com.synorix.synorix.base.net.requests.OPNetAPIReqAddGateUser
import com.synorix.synorix.base.net.requests.OPNetAPIReqAddGateUsers
import com.synorix.synorix.base.net.requests.OPNetAPIReqGateUserIsAdmin
import com.synorix.synorix.base.net.responses.OPNetAPIReqScheduler
import com.synorix.synorix.base.net.responses.OPNetAPIRespScheduler
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.adapters.AdapterContactsArray
import com.synorix.synorix.ui.adapters.AdapterContactsCursor
import com.synorix.synorix.ui.extensions.addFragmentSafely
import com.synorix.synorix.ui.extensions.replaceFragmentSafely
import com.synorix.synorix.ui.fragments.FragmentGateAccess
import com.synorix.synorix.ui.fragments.FragmentManageUserAccess
import com.synorix.synorix.ui.fragments.FragmentSearchContact
import com.synorix.synorix.ui.views.CustomDialog
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import java.util.HashMap

/**
 * The implemented listener interfaces are the callbacks the hosted fragments and contact adapters
 * use to reach this activity.
 */
class ActGateAccess :
        ActMultifunctional(),
        FragmentSearchContact.FragmentSearchContactListener,
        FragmentGateAccess.FragmentGateAccessListener,
        AdapterContactsCursor.ContactsAdapterListener,
        AdapterContactsArray.ContactsArrayAdapterListener,
        FragmentManageUserAccess.FragmentManageUserAccessListener {

    private val TAG = "ActGateAccess"
    /**
     * Contacts picked in multi-select mode, keyed by raw_id as a Long, so picking the same contact
     * twice keeps one entry; isContactSelected answers from this map.
     */
    private lateinit var mHashMapContactsSelected: HashMap<Long, Contact>
    /**
     * Set once in onCreate and passed to every network call made here.
     */
    private lateinit var mCurrentGateIdentifier: String
    /**
     * Updated both when this activity swaps fragments and when a fragment reports itself in
     * onFragmentResumed, so after back navigation it follows whichever fragment resumed.
     */
    private var mCurrentFragment: Fragment? = null
    private var mLastTag: String? = null
    /**
     * Assigned only in openManageUserAccessScreen; reading it through getCurrentManagedContact
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mCurrentContact: Contact
    /**
     * When true, back leaves the management screen without a prompt; reset to false each time that
     * screen opens, and set to true when there are no edits, when the quit dialog is confirmed, or
     * after a save.
     */
    private var mDidConfirmManagementQuit: Boolean = false
    private var mCurrentGateName: String = ""

    /**
     * Normalises the number to E.164 using the SIM's country code, uppercased (for example "us"
     * becomes "US"); a null result means the number could not be formatted, so an invalid-number
     * dialog is shown instead. The formatted number is written back into the passed contact.
     */
    override fun onContactSelectedFromSearch(aContact: Contact, aSelected: Boolean, isSingleSelectMode: Boolean) {
        val simCountryISO = (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simCountryIso
        val formattedPhone = PhoneNumberUtils.formatNumberToE164(aContact.phone_number, simCountryISO.toUpperCase())

        if (formattedPhone != null) {
            aContact.phone_number = formattedPhone

            // In single-select mode a pick asks to grant access at once; otherwise it only toggles
            // membership in the selection map.
            if (isSingleSelectMode) {
                showAreYouSureYouWantToGrantThisUserAccessDialog(this, aContact)
            } else {
                if (aSelected) {
                    mHashMapContactsSelected[aContact.raw_id.toLong()] = aContact
                } else if (isContactSelected(aContact.raw_id.toLong())) {
                    mHashMapContactsSelected.remove(aContact.raw_id.toLong())
                }
            }
        } else {
            showContactNumberIsInvalidDialog(this, aContact)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The "gateId" extra is required. "gateName" is optional, and without it the title keeps
        // the empty default.
        mCurrentGateIdentifier = intent.extras.getString("gateId")
        intent.extras.getString("gateName")?.let { mCurrentGateName = it }

        mMainTitle.text = getString(R.string.tit_gate_access)

        mHashMapContactsSelected = HashMap<Long, Contact>()

        mSecondaryTitle.text = mCurrentGateName

        mBackButton.setOnClickListener { onBackPressed() }
        mPlusButton.setOnClickListener { addContactToAccess() }
        mSecondPlusButton.setOnClickListener { onAddSchedulerPlusButtonPressed() }
        mDoneButton.setOnClickListener { onDoneButtonPressed() }

        // The initial list fragment is added only on a fresh start; after recreation the fragment
        // manager restores its fragments, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            mCurrentFragment = FragmentGateAccess.newInstance()
            addFragmentSafely(mCurrentFragment as Fragment, "fragmentGateAccess", containerViewId = R.id.fragmentContainer)
        }

        showPlus()
    }

    /**
     * On the management screen with edits made, the first press shows the quit dialog and returns;
     * the dialog's positive button sets the flag and calls this method again, which then passes
     * through.
     */
    override fun onBackPressed() {
        if (mCurrentFragment != null && mCurrentFragment is FragmentManageUserAccess) {
            val currentFragment = mCurrentFragment as FragmentManageUserAccess
            if (!currentFragment.isEditsMade()) {
                mDidConfirmManagementQuit = true
            }
            if (!mDidConfirmManagementQuit) {
                showAreYouSureYouWantToQuit()
                return
            }
        }

        super.onBackPressed()

        val manager = supportFragmentManager
        // Index of the top remaining entry: with 2 entries it is 1, and titles come from entry 1's
        // name; with 1 entry it is 0 and the menu is shown as well; with none it is -1, and the
        // list screen's titles and plus button are restored.
        val backStackCount = manager.backStackEntryCount - 1

        if (backStackCount >= 0) {
            if (backStackCount == 0) {
                showMenu()
            }

            val backEntry = manager.getBackStackEntryAt(backStackCount)
            handleTitles(backEntry.name)
        } else {
            // Back stack is empty
            handleTitles("fragmentGateAccess")
            showPlus()
            hideSecondPlus()
        }
    }

    /**
     * The second plus button adds a scheduler row only while the management screen is current.
     */
    private fun onAddSchedulerPlusButtonPressed() {
        if (mCurrentFragment != null && mCurrentFragment is FragmentManageUserAccess) {
            (mCurrentFragment as FragmentManageUserAccess).addNewSchedulerToList()
        }
    }

    private fun addContactToAccess() {
        hideAll()
        showSearchContactFragment()
    }

    /**
     * Only the management screen has a Done action; progress stays up until a save-result event
     * arrives.
     */
    private fun onDoneButtonPressed() {
        if (mCurrentFragment is FragmentManageUserAccess) {
            (mCurrentFragment as FragmentManageUserAccess).onDoneButtonPressed()
            showProgress()
            hideSecondPlus()
        }
    }

    /**
     * The dialog has no close button, so dismissing it takes its positive action or the dialog's
     * own handling.
     */
    private fun showAreYouSureYouWantToQuit() {
        val dialog = CustomDialog(this)
        dialog.setMessage(getString(R.string.error_message_scheduler_exit_validation))
        dialog.setPositiveButton(View.OnClickListener {
            mDidConfirmManagementQuit = true
            onBackPressed()
        })
        dialog.removeCloseButton()
        dialog.show()
    }

    /**
     * Opens the system contacts insert-or-edit screen with the name and number prefilled, so the
     * user can correct a number that failed formatting.
     */
    private fun editUserContact(aContact: Contact) {
        val intent = Intent(Intent.ACTION_INSERT_OR_EDIT)
        intent.type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
        intent.putExtra(ContactsContract.Intents.Insert.NAME, aContact.name)
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, aContact.phone_number)
        startActivity(intent)
    }

    /**
     * Wraps the single contact's number in a one-element list request. The contact is also handed
     * to the call, and the add-result handler below reads a contact from its event for its dialog
     * and list update.
     */
    private fun onGrantedUserAccessToGate(contact: Contact) {
        showProgress()
        val keys = ArrayList<OPNetAPIReqAddGateUser>()
        keys.add(OPNetAPIReqAddGateUser(false, contact.phone_number))

        val users = OPNetAPIReqAddGateUsers(keys)
        OPNetworkAPI
                .getInstance()
                .addGateUsers(mCurrentGateIdentifier, users, contact)
    }

    /**
     * Maps a fragment tag to faded title changes. The search tag clears only the secondary title,
     * and null or unknown tags change nothing, but the tag is still recorded.
     */
    private fun handleTitles(tag: String?) {
        tag?.let {
            when(it) {
                "fragmentGateAccess" -> {
                    setTextWithFadeAnimation(mMainTitle, getString(R.string.tit_gate_access))
                    setTextWithFadeAnimation(mSecondaryTitle, mCurrentGateName)
                }
                "fragmentSearchContact" -> {
                    setTextWithFadeAnimation(mSecondaryTitle, "")
                }
                "fragmentManageUserAccess" -> {
                    setTextWithFadeAnimation(mMainTitle, getString(R.string.manage))
                    setTextWithFadeAnimation(mSecondaryTitle, getString(R.string.gate_access_for_user))
                }
            }
        }

        mLastTag = tag
    }

    /**
     * Fragments call this on resume, keeping mCurrentFragment in step with what is on screen.
     */
    override fun onFragmentResumed(aFragment: Fragment) {
        mCurrentFragment = aFragment
    }

    override fun isContactSelected(aContactId: Long): Boolean {
        return mHashMapContactsSelected.containsKey(aContactId)
    }

    override fun getCurrentGateIdentifier(): String {
        return mCurrentGateIdentifier
    }

    /**
     * Passes the permission result only to the search or list fragment; other fragments get
     * nothing.
     */
    override fun onContactPermissionsHandled(isGranted: Boolean) {
        if (mCurrentFragment != null && mCurrentFragment is FragmentSearchContact) {
            (mCurrentFragment as FragmentSearchContact).onContactPermissionHandled(isGranted)
        } else if (mCurrentFragment != null && mCurrentFragment is FragmentGateAccess) {
            (mCurrentFragment as FragmentGateAccess).onContactPermissionHandled(isGranted)
        }
    }

    override fun onEditSchedulerIsNotAvailable() {
        hideAll()
        hideSecondPlus()
    }

    override fun onHandleContactsPermission(): Boolean = onHandleContactPermissions()

    /**
     * Tapping a contact in the list opens its options menu.
     */
    override fun onContactSelected(aContact: Contact) {
        showContactSettings(this, aContact)
    }

    override fun getCurrentManagedContact(): Contact {
        return mCurrentContact
    }

    /**
     * Progress stays up until EventOPSchedulerDeleted restores the Done and second plus buttons.
     */
    override fun onSchedulerDeleteButtonPressed(deletedScheduler: OPNetAPIRespScheduler) {
        hideSecondPlus()
        showProgress()
    }

    /**
     * On failure a retry dialog resends the grant. On success, if the search screen is current, it
     * first navigates back, and the list check that follows then adds the contact.
     */
    @Subscribe
    fun onEvent(aEventGateUserAdded: EventOPGateUserAdded) {
        Log.d(TAG, "got EventOPGateUserAdded")
        showPlus()
        // A missing code is treated the same as a non-zero failure code.
        if (aEventGateUserAdded.code == null || aEventGateUserAdded.code != 0) {
            showUserNotAddedToAccessDialog(this, aEventGateUserAdded.contact, aEventGateUserAdded.error)
        } else {
            if (mCurrentFragment != null && mCurrentFragment is FragmentSearchContact) {
                onBackPressed()
            }

            if (mCurrentFragment != null && mCurrentFragment is FragmentGateAccess) {
                (mCurrentFragment as FragmentGateAccess).onContactAddedToAccessList(aEventGateUserAdded.contact)
            }
        }
    }

    /**
     * Deletion, a failed save and received schedulers all restore the management toolbar.
     */
    @Subscribe
    fun onEvent(aEventSchedulerDeleted: EventOPSchedulerDeleted) {
        setUserAccessManagementScreenToolbarIcons()
    }

    @Subscribe
    fun onEvent(aEventSchedulerNotSaved: EventOPSchedulersNotSaved) {
        setUserAccessManagementScreenToolbarIcons()
    }

    /**
     * Setting the flag first lets onBackPressed skip the unsaved-edits prompt and leave the
     * management screen.
     */
    @Subscribe
    fun onEvent(aEventSchedulersSaved: EventOPSchedulersSaved) {
        mDidConfirmManagementQuit = true
        onBackPressed()
    }

    @Subscribe
    fun onEvent(aEventSchedulers: EventOPSchedulersReceived) {
        setUserAccessManagementScreenToolbarIcons()
    }

    /**
     * Without schedulers the management screen gets no toolbar actions.
     */
    @Subscribe
    fun onEvent(aEventSchedulersNotReceived: EventOPSchedulersNotReceived) {
        hideAll()
    }

    /**
     * Done and second plus are the management screen's buttons.
     */
    private fun setUserAccessManagementScreenToolbarIcons() {
        showDone()
        showSecondPlus()
    }

    /**
     * Follows the add handler: failure offers a retry of the removal, and success updates the list
     * fragment if it is current.
     */
    @Subscribe
    fun onEvent(aEventGateUserRemoved: EventOPGateUserRemoved) {
        Log.d(TAG, "got EventOPGateUserAdded")
        showPlus()
        if (aEventGateUserRemoved.code == null || aEventGateUserRemoved.code != 0) {
            showUserNotRemovedFromAccessDialog(this, aEventGateUserRemoved.contact, aEventGateUserRemoved.error)
        } else {
            if (mCurrentFragment != null && mCurrentFragment is FragmentGateAccess) {
                (mCurrentFragment as FragmentGateAccess).onContactRemovedFromAccessList(aEventGateUserRemoved.contact)
            }
        }
    }

    /**
     * Failure offers a retry that toggles the admin flag again; success tells the list fragment to
     * refresh that contact.
     */
    @Subscribe
    fun onEvent(aEventGateUserSetAsAdmin: EventOPGateUserSetAdmin) {
        Log.d(TAG, "got EventOPGateUserAdded")
        showPlus()
        if (aEventGateUserSetAsAdmin.code == null || aEventGateUserSetAsAdmin.code != 0) {
            showUserAdminStatusWasNotChangedDialog(this, aEventGateUserSetAsAdmin.contact, aEventGateUserSetAsAdmin.error)
        } else {
            if (mCurrentFragment != null && mCurrentFragment is FragmentGateAccess) {
                (mCurrentFragment as FragmentGateAccess).onContactAdminStatusChanged(aEventGateUserSetAsAdmin.contact)
            }
        }
    }

    /**
     * mCurrentFragment is set before the transaction so the event handlers see the new screen
     * immediately.
     */
    private fun showSearchContactFragment() {
        mCurrentFragment = FragmentSearchContact.newInstance()
        replaceFragmentSafely(mCurrentFragment as Fragment, "fragmentSearchContact", false, R.id.fragmentContainer, R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, android.R.anim.slide_out_right)

        handleTitles("fragmentSearchContact")
    }

    /**
     * Progress shows and the second plus stays hidden until a schedulers event arrives: received
     * shows Done and second plus, not received hides all buttons. The quit flag is reset for this
     * visit.
     */
    private fun showManageUserAccessFragment() {
        mCurrentFragment = FragmentManageUserAccess.newInstance()
        replaceFragmentSafely(mCurrentFragment as Fragment, "fragmentManageUserAccess", false, R.id.fragmentContainer, R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, android.R.anim.slide_out_right)

        handleTitles("fragmentManageUserAccess")
        showProgress()

        hideSecondPlus()

        mDidConfirmManagementQuit = false
    }

    /**
     * Overload taking the request type; it shows the same progress state as the listener override.
     */
    fun onSchedulerDeleteButtonPressed(deletedScheduler: OPNetAPIReqScheduler) {
        showProgress()
        hideSecondPlus()
    }

    /**
     * No menu is offered for the user's own number. For admins the first resource entry is dropped
     * and the new first slot is replaced with the remove-admin text, so a three-entry array [e0,
     * e1, e2] becomes [remove_admin, e2].
     */
    private fun showContactSettings(context: Context, aContact: Contact) {
        if (isContactMe(aContact)) {
            return
        }

        var options = resources.getStringArray(R.array.gate_access_menu_texts_array)

        if (aContact.isAdmin) {
            options = options.drop(1).toTypedArray()
            options[0] = getString(R.string.remove_admin)
        }

        val alertDialog = getUserSettingsAlertDialogWithOptions(context, options, aContact)
        alertDialog.show()
    }

    /**
     * Exact string comparison with the stored number, so a differently formatted copy of the same
     * number does not match.
     */
    private fun isContactMe(aContact: Contact): Boolean {
        return aContact.phone_number == LocalStorage.getInstance().getPhoneNumber()
    }

    private fun getUserSettingsAlertDialogWithOptions(
            aContext: Context,
            aMenuOptions: Array<String>,
            aContact: Contact): AlertDialog {

        val builder = AlertDialog.Builder(aContext)
        val inflater = aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val convertView = inflater.inflate(R.layout.dlg_menu_options, null)

        // Dialog title showing the contact name.
        val txtDlgAreaSelect = convertView.findViewById(R.id.txtDlgSelectTitle) as TextView
        txtDlgAreaSelect.visibility = View.VISIBLE
        txtDlgAreaSelect.text = aContact.name

        // Selector dialog list of options.
        val lstDlgOptions = convertView.findViewById(R.id.lstDlgSelectBuilding) as ListView
        lstDlgOptions.adapter = ArrayAdapter(aContext, android.R.layout.simple_list_item_1, aMenuOptions)
        builder.setView(convertView)
        val alertDialog = builder.create()

        // The click position is not used, because the admin list is shorter than the resource
        // array. Each row's text is looked up in the full array instead; for example e2 still maps
        // to 2, and text not found gives -1, which selects nothing.
        lstDlgOptions.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val txtItemText = view.findViewById(android.R.id.text1) as TextView

            var pos = resources.getStringArray(R.array.gate_access_menu_texts_array).indexOf(txtItemText.text)

            // The admin-toggle texts are not found in the resource array lookup, so both are
            // forced to action 1.
            if (txtItemText.text == getString(R.string.set_user_as_admin) || txtItemText.text == getString(R.string.remove_admin)) {
                pos = 1
            }

            onUserSettingsOptionSelect(pos, aContact)
            alertDialog.dismiss()
        }

        return alertDialog
    }

    /**
     * 0 opens management, 1 toggles admin and 2 removes access; any other value, including -1,
     * does nothing.
     */
    private fun onUserSettingsOptionSelect(aPosition: Int, aContact: Contact) {
        when(aPosition) {
            0 -> {
                openManageUserAccessScreen(aContact)
            }
            1 -> {
                setUserAsAdmin(aContact, !aContact.isAdmin)
            }
            2 -> {
                deleteUserFromAccess(aContact)
            }
        }
    }

    /**
     * Removes the user by the contact's identifier; the outcome arrives as EventOPGateUserRemoved.
     */
    private fun deleteUserFromAccess(aContact: Contact) {
        showProgress()
        OPNetworkAPI.getInstance().removeGateUser(mCurrentGateIdentifier, aContact.identifier, aContact)
    }

    /**
     * A null error is formatted by String.format as "null". Unlike the other dialogs, this one
     * keeps its close button.
     */
    private fun showUserNotRemovedFromAccessDialog(aContext: Context, contact: Contact, error: String?) {
        val dialog = CustomDialog(aContext)
        dialog.setMessage(String.format(getString(R.string.error_message_access_remove_problem), contact.name, contact.phone_number, error))
        dialog.setPositiveButton(View.OnClickListener { deleteUserFromAccess(contact) })
        dialog.show()
    }

    /**
     * The retry negates contact.isAdmin again, using the value held on the contact when the retry
     * is tapped.
     */
    private fun showUserAdminStatusWasNotChangedDialog(aContext: Context, contact: Contact, error: String?) {
        val dialog = CustomDialog(aContext)
        dialog.setMessage(String.format(getString(R.string.error_message_status_change_problem), contact.name, contact.phone_number, error))
        dialog.setPositiveButton(View.OnClickListener { setUserAsAdmin(contact, !contact.isAdmin) })
        dialog.removeCloseButton()
        dialog.show()
    }

    /**
     * Confirming the dialog leads to the contact editor rather than retrying.
     */
    private fun showContactNumberIsInvalidDialog(aContext: Context, contact: Contact) {
        val dialog = CustomDialog(aContext)
        dialog.setMessage(String.format(getString(R.string.error_message_invalid_contact), contact.name, contact.phone_number))
        dialog.setPositiveButton(View.OnClickListener { editUserContact(contact) })
        dialog.removeCloseButton()
        dialog.show()
    }

    /**
     * Access is granted only after the user confirms this dialog.
     */
    private fun showAreYouSureYouWantToGrantThisUserAccessDialog(aContext: Context, contact: Contact) {
        val dialog = CustomDialog(aContext)
        dialog.setMessage(String.format(getString(R.string.error_message_grant_access_validation), contact.name, contact.phone_number))
        dialog.setPositiveButton(View.OnClickListener { onGrantedUserAccessToGate(contact) })
        dialog.removeCloseButton()
        dialog.show()
    }

    /**
     * Retry resends the same single-user grant.
     */
    private fun showUserNotAddedToAccessDialog(aContext: Context, contact: Contact, error: String?) {
        val dialog = CustomDialog(aContext)
        dialog.setMessage(String.format(getString(R.string.error_message_grant_access_problem), contact.name, contact.phone_number, error))
        dialog.setPositiveButton(View.OnClickListener { onGrantedUserAccessToGate(contact) })
        dialog.removeCloseButton()
        dialog.show()
    }

    /**
     * Sends the wanted admin state, not a toggle; the caller passes the negated current flag, and
     * the result arrives as EventOPGateUserSetAdmin.
     */
    private fun setUserAsAdmin(aContact: Contact, aIsAdmin: Boolean) {
        showProgress()
        OPNetworkAPI.getInstance()
                .setGateUserAdmin(mCurrentGateIdentifier,
                        OPNetAPIReqGateUserIsAdmin(aIsAdmin),
                        aContact)
    }

    /**
     * The contact must be stored before the fragment is created, because the management fragment
     * reads it back through getCurrentManagedContact.
     */
    private fun openManageUserAccessScreen(aContact: Contact) {
        mCurrentContact = aContact

        showManageUserAccessFragment()
    }
}
