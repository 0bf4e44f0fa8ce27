package com.synorix.synorix.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.synorix.net.api.OPNetworkAPI
import com.synorix.synorix.base.events.EventOPSchedulerDeleted
import com.synorix.synorix.base.events.EventOPSchedulersNotReceived
import com.synorix.synorix.base.events.EventOPSchedulersNotSaved
import com.synorix.synorix.base.events.EventOPSchedulersReceived
import com.synorix.synorix.base.models.Contact
import com.synorix.synorix.base.net.responses.OPNetAPIReqScheduler
import com.synorix.synorix.base.net.responses.OPNetAPIReqSchedulerGroup
import com.synorix.synorix.base.net.responses.OPNetAPIRespScheduler
import com.synorix.synorix.base.net.responses.OPNetAPIRespSchedulerGroup
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.adapters.AdapterRecyclerViewSchedulersNoEditable
import com.synorix.synorix.ui.adapters.AdapterRecyclerViewSchedulersNoTitle
import com.synorix.synorix.ui.adapters.AdapterSchedulers
import com.synorix.synorix.ui.components.ListItem
import com.synorix.synorix.ui.components.SchedulerItem
import com.synorix.synorix.ui.components.TitleItem
import com.synorix.synorix.ui.views.CustomDialog

import java.util.ArrayList
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentManageUserAccess : Fragment(), AdapterSchedulers.AdapterSchedulersListener {

    private val TAG = "FragmentManageUserAcc"
    /**
     * Alpha applied to the list while a server save or delete is running, and restored to 1 when
     * it ends.
     */
    private val NETWORK_OPERATION_ALPHA = 0.3f

    private lateinit var mListener: FragmentManageUserAccessListener
    private lateinit var mSchedulersRecyclerView: RecyclerView
    private lateinit var mProgressSchedulers: ProgressBar
    private lateinit var mNoSchedulersView: RelativeLayout
    private lateinit var mAddFirstSchedulerButton: Button
    private var mSchedulersList = ArrayList<OPNetAPIRespScheduler>()
    private var mAdapterSchedulersRecyclerView: AdapterRecyclerViewSchedulersNoTitle? = null
    private var mAdapterSchedulersRecyclerViewNotEditable: AdapterRecyclerViewSchedulersNoEditable? = null
    private var mSharedSchedulers: Boolean = false
    private var mIsDeletingScheduler: Boolean = false
    private var mIsRowsAdded: Boolean = false
    private var mIsSavingSchedulers: Boolean = false

    /**
     * Objects for SchedulerNoTitle !
     */
    private val mListItems = ArrayList<ListItem>()
    /**
     * Keys are group names kept in sorted order. Values are the schedulers listed under that
     * group.
     */
    private val mMapSchedulersToGroupName = TreeMap<String, List<OPNetAPIRespScheduler>>()
    private var mSchedulerGroup = OPNetAPIRespSchedulerGroup()

    companion object {
        fun newInstance(): FragmentManageUserAccess {
            return FragmentManageUserAccess()
        }
    }

    /**
     * Called when the fragment is starting to be created.
     *
     * @param inflater Used to inflate the xml file of the Fragment.
     * @param container Container with all fragments currently attached to this activity
     *                   which contains this fragment
     * @param savedInstanceState Our saved bundle used to return from exiting this same activity
     *
     * @return A view that represents our current fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_manage_user_access, container, false)

        /**
         * Get the views that we will manipulate
         */
        mProgressSchedulers = view.findViewById(R.id.pbLoadingProgress)
        mNoSchedulersView = view.findViewById(R.id.rlNoSchedulers)
        mAddFirstSchedulerButton = view.findViewById(R.id.bAddFirstScheduler)
        mSchedulersRecyclerView = view.findViewById(R.id.rlSchedulers)

        /**
         * The schedulers are shown in a vertical list; the adapter is set
         * once the schedulers arrive from the server.
         */
        mSchedulersRecyclerView.layoutManager =
            LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
        // Events are delivered between onCreateView and onDestroyView, so responses posted while
        // paused are still received.
        EventBus.getDefault().register(this)
        // The request goes out as soon as the view exists, and the progress bar stays up until the
        // schedulers event, or the not-received event, arrives.
        getCurrentGateSchedulersForUser()

        return view
    }

    /**
     * Called when an activity is attached to this fragment.
     *
     * @param context The activity to which we attach this fragment.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // The host activity must implement the listener. Any other host fails here with
        // ClassCastException.
        if (context !is FragmentManageUserAccess.FragmentManageUserAccessListener) {
            throw ClassCastException("$context must implement FragmentManageUserAccessListener.")
        } else {
            mListener = context
        }
    }

    /**
     * The event that will be called if the user tried using the scheduler's endpoint
     * and something went wrong during the get-scheduler request.
     *
     * @param aEventSchedulersNotReceived the event available at org.greenrobot.eventbus
     */
    @Subscribe
    fun onEvent(aEventSchedulersNotReceived: EventOPSchedulersNotReceived) {
        val errorCode = aEventSchedulersNotReceived.errorCode
        val message = aEventSchedulersNotReceived.message
        mProgressSchedulers.visibility = View.GONE
        Log.e(TAG, "get schedulers failed: $errorCode $message")
        val aContext = this.context
        if (aContext != null) {
            val dialog = CustomDialog(aContext)
            dialog.setMessage("$message")
            dialog.removeCloseButton()
            dialog.show()
        }
    }

    /**
     * The event that will be called after a scheduler was deleted on the server.
     *
     * @param aEventOPSchedulerDeleted the event available at org.greenrobot.eventbus
     */
    @Subscribe
    fun onEvent(aEventOPSchedulerDeleted: EventOPSchedulerDeleted) {
        mIsDeletingScheduler = false
        mSchedulersRecyclerView.alpha = 1F
        // The position is the one captured when the delete was requested. The list must not shift
        // in between, which isSavingOrDeleting() guards. A refused delete keeps the row.
        if (aEventOPSchedulerDeleted.isDeleted) onSchedulerDeleted(
            aEventOPSchedulerDeleted.deletedScheduler,
            aEventOPSchedulerDeleted.adapterPosition
        )
    }

    /**
     * The event that will signify we failed saving the schedulers
     *
     * @param aEventSchedulersNotSaved the event available at org.greenrobot.eventbus
     */
    @Subscribe
    fun onEvent(aEventSchedulersNotSaved: EventOPSchedulersNotSaved) {
        mIsSavingSchedulers = false
        mSchedulersRecyclerView.alpha = 1F
        // context!! throws if the fragment is detached when the failure arrives.
        showThereWaAProblemSavingSchedulers(this.context!!, aEventSchedulersNotSaved.detail)
    }

    /**
     * The event that will be called when the schedulers of the managed user
     * at the current gate were received from the server.
     *
     * @param aEventSchedulers the event available at org.greenrobot.eventbus
     */
    @Subscribe
    fun onEvent(aEventSchedulers: EventOPSchedulersReceived) {
        Log.d(TAG, "got Event Schedulers")
        mSchedulersList.clear()
        mProgressSchedulers.visibility = View.GONE

        // The !! throws if the server omits sharedSchedulers, before any list work is done.
        mSharedSchedulers = aEventSchedulers.schedulers.sharedSchedulers!!
        var listOfSchedulerForInflate = ArrayList<OPNetAPIRespScheduler>()
        // listOfSchedulerForInflate collects the schedulers of every group, and decides between
        // the empty view and the list shown.
        aEventSchedulers.schedulers.listOfSchedulerGroups?.forEach {
            mSchedulerGroup = it

            // Get scheduler group title
            val title = TitleItem()
            title.title = it.name
            title.enabled = it.enabled!!
            mListItems.add(title)
            val groupSchedulers = ArrayList<OPNetAPIRespScheduler>()

            // Get schedulers under that title
            it.listOfScheduler!!.forEach {
                val scheduler = SchedulerItem()
                // Each scheduler is stamped with its group's id because a server delete later
                // reads groupId with !! and fails without it.
                it.groupId = mSchedulerGroup.objectId!!
                scheduler.scheduler = it
                mListItems.add(scheduler)
                listOfSchedulerForInflate.add(it)
                groupSchedulers.add(it)
            }
            // Groups with the same name overwrite each other here, and keys stay sorted by name.
            mMapSchedulersToGroupName[mSchedulerGroup.name!!] = groupSchedulers
        }
        // This is true when no groups arrived or when no group has any schedulers.
        if (listOfSchedulerForInflate.size == 0) {
            showNoSchedulersView()
        } else {
            mSchedulersList = listOfSchedulerForInflate
            refreshList()
        }
    }

    /**
     * Sends a get request to the OPNetworkAPI with the needed
     * gateIdentifier and phone number.
     */
    private fun getCurrentGateSchedulersForUser() {
        mProgressSchedulers.visibility = View.VISIBLE
        val gateIdentifier = mListener.getCurrentGateIdentifier()

        // If the phone number contains a '+', drop its first character
        var modifiedPhoneNumber = mListener.getCurrentManagedContact().phone_number
        // Only the first character is dropped, whatever it is, so "+123" becomes "123". A '+'
        // elsewhere in the number still costs the first character.
        if (modifiedPhoneNumber.contains("+")) {
            modifiedPhoneNumber =
                modifiedPhoneNumber.substring(1, modifiedPhoneNumber.length)
        }
        OPNetworkAPI.getInstance().getGateSchedulersForUser(gateIdentifier, modifiedPhoneNumber)
    }

    /**
     * Called right before our activity will visually move onto the user.
     * the order of calling this is order is:
     *
     * [1] onAttach
     * [2] onCreate
     * [3] onCreateView
     * [4] onActivityCreated
     * [5] onViewStateRestored
     * [6] onStart
     * [7] onResume
     */
    override fun onResume() {
        super.onResume()
        mListener.onFragmentResumed(this)
    }

    /**
     * Called when our fragment moves from resume state to background state
     *
     * NOTE: Called regardless if we call startActivity() or finish the Activity
     * using finish()
     */
    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must pair with the register in onCreateView, or EventBus keeps a reference to this
        // fragment.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Refreshes the control list
     */
    private fun refreshList() {
        // An empty list leaves whatever adapter was attached before.
        if (mSchedulersList.isNotEmpty()) {
            // Shared schedulers get a read-only adapter, and the host is told editing is
            // unavailable. mAdapterSchedulersRecyclerView then stays null, so isEditsMade()
            // returns false.
            if (mSharedSchedulers == true) {
                mAdapterSchedulersRecyclerViewNotEditable = AdapterRecyclerViewSchedulersNoEditable(
                    this.context,
                    mSchedulersList,
                    this
                )
                mSchedulersRecyclerView.adapter = mAdapterSchedulersRecyclerViewNotEditable
                mListener.onEditSchedulerIsNotAvailable()
            } else {
                mAdapterSchedulersRecyclerView =
                    AdapterRecyclerViewSchedulersNoTitle(this.context, mSchedulersList, this)
                mSchedulersRecyclerView.adapter = mAdapterSchedulersRecyclerView
            }
        }
    }

    /**
     * Adds a new scheduler to the list which is currently visible.
     *
     * NOTE:
     * the scheduler will be added as the last item on the list.
     */
    fun addNewSchedulerToList() {
        if (mNoSchedulersView.getVisibility() === View.VISIBLE) {
            mNoSchedulersView.setVisibility(View.GONE)
        }
        // An empty objectId marks a row the server has not stored yet. The delete dialog removes
        // such a row locally instead of calling the server.
        mSchedulersList.add(
            (OPNetAPIRespScheduler(
                "",
                emptyList<Int>(),
                480,
                1020
            ))
        )
        mIsRowsAdded = true
        // With more than one row an adapter is already attached, so only the insertion is
        // announced. The first row builds the adapter through refreshList. When schedulers are
        // shared the editable adapter is null and ?. makes the notification a no-op.
        if (mSchedulersList.size > 1) {
            mAdapterSchedulersRecyclerView?.notifyItemInserted(mSchedulersList.indexOf(mSchedulersList.last()))
        } else {
            refreshList()
        }
    }

    /**
     * A delete request was pressed, so we must handle it.
     *
     * @param aAdapterPosition the adapter position in the list of schedulers (index).
     */
    override fun onSchedulerDeleteButtonPressed(
        deletedScheduler: OPNetAPIRespScheduler,
        aAdapterPosition: Int
    ) {
        if (context != null) {
            showAreYouSureYouWantToRevokeThisUserAccessDialog(
                deletedScheduler, this.context!!,
                mListener.getCurrentManagedContact(),
                aAdapterPosition
            )
        }
    }

    /**
     * Called when the user tried modifying the RecyclerView's control
     * during a server operation.
     */
    override fun onTriedToEditDuringServerOperation() {
        showCantEditDuringServerOperationDialog(
            this.context!!,
            getString(R.string.cant_edit_during_save_or_delete_operation)
        )
    }

    /**
     * Will return true if we're currently saving or deleting schedulers.
     */
    override fun isSavingOrDeleting(): Boolean {
        // Adapters call this to refuse edits while a save or delete is in flight.
        return mIsDeletingScheduler || mIsSavingSchedulers
    }

    /**
     * Show a dialog to the user where we explain to him that he's going to lose the
     * scheduler if he deletes the users' access to his gate.
     *
     * @param deletedScheduler The OPAPI object that represents the deleted scheduler.
     * @param aContext To create the wrapping dialog with.
     * @param aContact The contact with whom we want to remove our access to our gate.
     */
    private fun showAreYouSureYouWantToRevokeThisUserAccessDialog(
        deletedScheduler: OPNetAPIRespScheduler,
        aContext: Context,
        aContact: Contact,
        aAdapterPosition: Int
    ) {
        val dialog = CustomDialog(aContext)
        dialog.setMessage(String.format(
            getString(R.string.error_message_revoke_access_validation),
            *arrayOf(aContact.name, aContact.phone_number)
        ))
        dialog.setPositiveButton(View.OnClickListener {
            // A stored scheduler stays in the list until EventOPSchedulerDeleted arrives. Until
            // then the list is dimmed and isSavingOrDeleting() reports true. An unsaved one is
            // removed at once.
            if (deletedScheduler.objectId!!.isNotEmpty()) {
                deleteSchedulerFromUser(deletedScheduler, aAdapterPosition)
                mListener.onSchedulerDeleteButtonPressed(deletedScheduler)
                mSchedulersRecyclerView.alpha = NETWORK_OPERATION_ALPHA
                mIsDeletingScheduler = true
            } else {
                handleSchedulerRemovalFromList(aAdapterPosition)
            }
            // On the server path the row is still present, so this fires only after a local
            // removal. The server path repeats the check in onSchedulerDeleted.
            handleNumberOfSchedulersCheck()
        })
        dialog.removeCloseButton()
        dialog.show()
    }

    /**
     * Shows a dialog to the user telling him that saving the schedulers failed.
     * Pressing the positive button tries saving them again.
     *
     * @param aContext To create the wrapping dialog with.
     * @param aErrorMessage the error which we want to provide some context.
     */
    private fun showThereWaAProblemSavingSchedulers(aContext: Context, aErrorMessage: String) {
        val dialog = CustomDialog(aContext)
        dialog.setMessage(getString(R.string.error_message_saving_schedulers_problem, aErrorMessage))
        dialog.setPositiveButton(View.OnClickListener {
            // Retrying re-sends the whole current list, not only the rows that failed.
            onDoneButtonPressed()
        })
        dialog.removeCloseButton()
        dialog.show()
    }

    /**
     * Shows a dialog to the user where we explain why we can't let him edit/write during a
     * server operation.
     *
     * @param aContext To create the wrapping dialog with.
     * @param aError   the error which we want to provide some context.
     */
    private fun showCantEditDuringServerOperationDialog(aContext: Context, aError: String) {
        val dialog = CustomDialog(aContext)
        dialog.setMessage(String.format(
            getString(R.string.error_message_can_not_edit_during_server_operation_message),
            *arrayOf(aError)
        ))
        dialog.removeCloseButton()
        dialog.show();
    }

    /**
     * Called after we've used onSchedulerDeleteButtonPressed() to see
     * if we were the ones who removed the last scheduler or not.
     */
    private fun handleNumberOfSchedulersCheck() {
        if (mSchedulersList.isEmpty()) {
            onRemovedAllSchedulers()
        }
    }

    /**
     * Removes the scheduler at the given position from our list
     * and notifies the adapter.
     *
     * @param aAdapterPosition index of the removed scheduler
     */
    private fun handleSchedulerRemovalFromList(aAdapterPosition: Int) {
        // removeAt throws if the position is no longer inside the list.
        mSchedulersList.removeAt(aAdapterPosition)
        mAdapterSchedulersRecyclerView?.notifyItemRemoved(aAdapterPosition)
    }

    /**
     * Deletes the scheduler that's sent under the user's phone number at the gate which
     * this manage-access activity is currently caring about
     *
     * @param aAdapterPosition the position of the scheduler which is being deleted, so when the
     * response will come we will be able to know who this position was bound to.
     */
    private fun deleteSchedulerFromUser(deletedScheduler: OPNetAPIRespScheduler, aAdapterPosition: Int) {
        OPNetworkAPI.getInstance().deleteScheduler(
            deletedScheduler.groupId!!, deletedScheduler.objectId!!,
            aAdapterPosition, deletedScheduler
        )
    }

    /**
     * Called after a given scheduler was deleted from the server,
     * and now we're deleting it from the activity context too.
     *
     * @param adapterPosition the adapterPosition to remove (i.e: index)
     */
    private fun onSchedulerDeleted(deletedScheduler: OPNetAPIRespScheduler, adapterPosition: Int) {
        mIsDeletingScheduler = false
        handleSchedulerRemovalFromList(adapterPosition)
        handleNumberOfSchedulersCheck()
    }

    /**
     * @return Schedulers List as shown to the user
     */
    fun getConfiguredSchedulers(): ArrayList<OPNetAPIRespScheduler> {
        return mSchedulersList
    }

    /**
     * Called when the done (v) button in the top bar is called.
     *
     * Sends the currently configured schedulers to the server.
     */
    fun onDoneButtonPressed() {
        // Dims the list and blocks edits through isSavingOrDeleting() while the save is in flight.
        mIsSavingSchedulers = true
        mSchedulersRecyclerView.alpha = NETWORK_OPERATION_ALPHA
        val modifiedGroup = OPNetAPIReqSchedulerGroup()
        mSchedulersList.forEach {
            // The !! requires a new request group to start with a non-null list. Every row is
            // sent, including rows the server already holds.
            modifiedGroup.listOfScheduler!!.add(
                OPNetAPIReqScheduler(it.days!!, it.from, it.to)
            )
        }
        OPNetworkAPI.getInstance().setGateSchedulersForUser(
            mListener!!.getCurrentGateIdentifier(),
            mListener.getCurrentManagedContact().phoneNumberDigits,
            modifiedGroup
        )
    }

    /**
     * Tell the use that there are no schedulers for user, and allow him to add his first
     * scheduler if that's what he desires.
     *
     * @see onRemovedAllSchedulers()
     */
    private fun showNoSchedulersView() {
        mNoSchedulersView.visibility = View.VISIBLE
        // The click listener is reattached each time the empty view is shown, which replaces the
        // previous one.
        mAddFirstSchedulerButton.setOnClickListener({
            addNewSchedulerToList()
        })
    }

    /**
     * Called after the adapter notifies us that there are no more schedulers to be
     * configured by the user. This method handles the proper returning to the
     * fact that we have a schedulers list, and that it currently
     * empty but should be configured.
     */
    override fun onRemovedAllSchedulers() {
        showNoSchedulersView()
    }

    /**
     * Indicates if some changes were done by the user.
     */
    fun isEditsMade(): Boolean {
        val adapter = mAdapterSchedulersRecyclerView
        // Returns false while no editable adapter exists, even if mIsRowsAdded is set.
        return adapter != null && (adapter.isEditsMade() || mIsRowsAdded)
    }

    override fun onSchedulerIsEnabledStateSwitchToggled(changedScheduler: OPNetAPIRespScheduler?, isEnabled: Boolean) {
    }

    /**
     * The listener interface, allows for communication between this
     * fragment and the activity that shows it to the user.
     */
    interface FragmentManageUserAccessListener {
        fun onSchedulerDeleteButtonPressed(deletedScheduler: OPNetAPIRespScheduler)
        fun onEditSchedulerIsNotAvailable()
        fun onFragmentResumed(fragmentAddGate: Fragment)
        fun getCurrentManagedContact(): Contact
        fun getCurrentGateIdentifier(): String
    }
}
