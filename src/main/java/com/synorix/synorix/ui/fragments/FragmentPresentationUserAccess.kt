/*
 * A fragment that lists one managed contact's schedulers on the current gate, grouped under title
 * rows. On view creation it registers with EventBus and asks the network API for that contact's
 * schedulers. An EventOPSchedulersReceived event then refills the item list shared with the
 * adapter and shows either the list or an empty-state view. Deleting a scheduler goes through a
 * confirmation dialog, a network delete call and the host listener, and an EventOPSchedulerDeleted
 * event then removes it from the local list. The host context must implement
 * FragmentManageUserAccessListener, because onAttach throws for any other context.
 */
package com.synorix.synorix.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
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
import com.synorix.synorix.base.events.EventOPSchedulersReceived
import com.synorix.synorix.base.models.Contact
import com.synorix.synorix.base.net.responses.OPNetAPIRespScheduler
import com.synorix.synorix.base.net.responses.OPNetAPIRespSchedulerGroup
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.adapters.AdapterRecyclerViewSchedulers
import com.synorix.synorix.ui.adapters.AdapterSchedulers
import com.synorix.synorix.ui.components.ListItem
import com.synorix.synorix.ui.components.SchedulerItem
import com.synorix.synorix.ui.components.TitleItem
import com.synorix.synorix.ui.views.CustomDialog

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentPresentationUserAccess : Fragment(), AdapterSchedulers.AdapterSchedulersListener
{
    // Set in onAttach, which runs before onCreateView, so the request made from onCreateView can
    // already read the gate and contact from it.
    private lateinit var mListener: FragmentManageUserAccessListener
    private val TAG = "FragmentManageUserAcc"
    // Flat list of every scheduler in all groups; its size alone decides between the empty-state
    // view and the list.
    private val mSchedulersList: ArrayList<OPNetAPIRespScheduler> = ArrayList()
    private lateinit var mRecyclerViewAdapter: AdapterRecyclerViewSchedulers
    // Title and scheduler rows in display order; the adapter holds this same list instance.
    private val mListItems: ArrayList<ListItem> = ArrayList()
    // Keyed by group name in sorted order; a group whose name is already present replaces the
    // earlier list under that key.
    private val mMapSchedulersToGroupName: TreeMap<String, List<OPNetAPIRespScheduler>> = TreeMap()
    private lateinit var mProgressLogs: ProgressBar
    private lateinit var mNoSchedulersView: RelativeLayout
    private lateinit var mAddFirstSchedulerButton: Button
    private lateinit var mRecyclerView: RecyclerView
    // Set true when a deletion is confirmed in the dialog, and back to false when the deletion
    // event arrives.
    private var mIsDeleting = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.fragment_manage_user_access, container, false)

        mProgressLogs = view.findViewById<ProgressBar>(R.id.pbLoadingProgress)
        mRecyclerView = view.findViewById<RecyclerView>(R.id.rvSchedulers)
        mNoSchedulersView = view.findViewById<RelativeLayout>(R.id.rlNoSchedulers)
        mAddFirstSchedulerButton = view.findViewById<Button>(R.id.bAddFirstScheduler)

        // mListItems is passed in here; onEvent later refills this same list with title and
        // scheduler items.
        mRecyclerViewAdapter = AdapterRecyclerViewSchedulers(context, mListItems, this)
        mRecyclerView.adapter = mRecyclerViewAdapter

        // Registered here and unregistered in onDestroyView, so scheduler events reach this
        // fragment while its view exists.
        EventBus.getDefault().register(this)

        getCurrentGateSchedulersForUser()

        return view
    }

    // Shows the progress bar and sends the request without returning anything; the progress bar is
    // hidden again in onEvent for EventOPSchedulersReceived.
    private fun getCurrentGateSchedulersForUser()
    {
        mProgressLogs.visibility = View.VISIBLE
        val currentGateIdentifier = mListener.getCurrentGateIdentifier()
        var contactIdentifier = mListener.getCurrentManagedContact().phone_number
        // A number such as "+15551234" is sent as "15551234"; substring(1) always drops the first
        // character, wherever the '+' is.
        if (contactIdentifier.contains('+'))
        {
            // Strip the leading '+' from the phone number.
            contactIdentifier = contactIdentifier.substring(1)
        }
        OPNetworkAPI.getInstance().getGateSchedulersForUser(currentGateIdentifier, contactIdentifier)
    }

    override fun onAttach(context: Context?)
    {
        super.onAttach(context)
        // A null context also fails this check and ends in the ClassCastException.
        if (context is FragmentManageUserAccessListener)
        {
            mListener = context
        }
        else
        {
            throw ClassCastException(context.toString() + " must implement " +
                    "FragmentManageUserAccessListener.")
        }
    }

    override fun isSavingOrDeleting(): Boolean
    {
        TODO("not implemented")
    }

    override fun onResume()
    {
        super.onResume()
        // The host is told on every resume, not only on the first.
        mListener.onFragmentResumed(this@FragmentPresentationUserAccess)
    }

    override fun onPause()
    {
        super.onPause()
    }

    override fun onDestroyView()
    {
        // Unregistering here pairs with the register call in onCreateView, so no events are
        // delivered after the view is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe
    fun onEvent(aEventSchedulers: EventOPSchedulersReceived)
    {
        Log.d(TAG, "got Event Logs")

        // Both lists are cleared first, so a repeated event rebuilds the rows instead of appending
        // duplicates.
        mSchedulersList.clear()
        mListItems.clear()

        mProgressLogs.visibility = View.GONE

        // With groups of 2 and 1 schedulers, mListItems becomes five rows (title, scheduler,
        // scheduler, title, scheduler) and mSchedulersList holds 3. A null group list leaves both
        // empty, and the empty-state view is shown.
        val listOfSchedulerGroups = aEventSchedulers.schedulers.listOfSchedulerGroups
        if (listOfSchedulerGroups != null)
        {
            for (schedulerGroup: OPNetAPIRespSchedulerGroup in listOfSchedulerGroups)
            {
                // Adding title item.
                val groupTitle = TitleItem()
                groupTitle.title = schedulerGroup.name
                // The !! here, and on listOfScheduler and name below, throws a
                // NullPointerException if the response leaves that field null.
                groupTitle.enabled = schedulerGroup.enabled!!
                mListItems.add(groupTitle)

                val listOfSchedulers = ArrayList<OPNetAPIRespScheduler>()
                for (scheduler: OPNetAPIRespScheduler in schedulerGroup.listOfScheduler!!)
                {
                    // Adding scheduler item.
                    val schedulerItem = SchedulerItem()
                    schedulerItem.scheduler = scheduler
                    mListItems.add(schedulerItem)

                    listOfSchedulers.add(scheduler)
                    mSchedulersList.add(scheduler)
                }
                mMapSchedulersToGroupName[schedulerGroup.name!!] = listOfSchedulers
            }
        }

        if (mSchedulersList.size == 0)
        {
            showNoSchedulersView()
        }
        else
        {
            refreshList()
        }
    }

    private fun showNoSchedulersView()
    {
        mNoSchedulersView.visibility = View.VISIBLE
        // The button appends a blank scheduler row through addNewSchedulersToList.
        mAddFirstSchedulerButton.setOnClickListener { addNewSchedulersToList() }
    }

    @Subscribe
    fun onEvent(aEventSchedulerDeleted: EventOPSchedulerDeleted)
    {
        // Events reporting isDeleted false are ignored, so the list stays as it was.
        if (aEventSchedulerDeleted.isDeleted) onSchedulerDeleted(aEventSchedulerDeleted.deletedScheduler)
    }

    // Builds a new adapter over the same mListItems instead of notifying the old one; it does
    // nothing while mSchedulersList is empty.
    private fun refreshList()
    {
        if (mSchedulersList.isNotEmpty())
        {
            mRecyclerViewAdapter = AdapterRecyclerViewSchedulers(context, mListItems, this)
            mRecyclerView.adapter = mRecyclerViewAdapter
        }
    }

    // Hides the empty-state view if it is showing. It then appends a placeholder scheduler (empty
    // string, empty list, two zeros) to both the flat list and the row list, so the adapter shows
    // it as a new row.
    fun addNewSchedulersToList()
    {
        if (mNoSchedulersView.visibility == View.VISIBLE)
        {
            mNoSchedulersView.visibility = View.GONE
        }

        val schedulerObject = OPNetAPIRespScheduler("", emptyList(),0,0)
        mSchedulersList.add(schedulerObject)
        val schedulerItem = SchedulerItem()
        schedulerItem.scheduler = schedulerObject
        mListItems.add(schedulerItem)
        refreshList()
    }

    override fun onSchedulerDeleteButtonPressed(deletedScheduler: OPNetAPIRespScheduler, aAdapterPosition: Int)
    {
        // With no context, as when the fragment is detached, the press is dropped without a
        // dialog.
        if (context != null)
        {
            showAreYouSureYouWantToRevokeThisUserAccessDialog(deletedScheduler, context!!, mListener.getCurrentManagedContact(), aAdapterPosition)
        }
    }

    // The message fills the revoke-access string with the contact's name and phone number. Only
    // the positive button runs the delete, and the close button is removed.
    private fun showAreYouSureYouWantToRevokeThisUserAccessDialog(deletedScheduler: OPNetAPIRespScheduler, aContext: Context, contact: Contact, aAdapterPosition: Int)
    {
        val dialog = CustomDialog(aContext)
        val tempErrorText = getString(R.string.error_message_revoke_access_validation)
        val text = String.format(tempErrorText, contact.name, contact.phone_number)
        dialog.setMessage(text)
        dialog.setPositiveButton(View.OnClickListener
        {
            // The network delete is started before the host is notified, and mIsDeleting is set
            // last.
            deleteSchedulerFromUser(deletedScheduler, aAdapterPosition)
            mListener.onSchedulerDeleteButtonPressed(deletedScheduler, aAdapterPosition)
            mIsDeleting = true
        })
        dialog.removeCloseButton()
        dialog.show()
    }

    private fun deleteSchedulerFromUser(deletedScheduler: OPNetAPIRespScheduler, aAdapterPosition: Int)
    {
        val gateIdentifier = mListener.getCurrentGateIdentifier()
        // groupId and objectId must be non-null or !! throws; the adapter position and the
        // scheduler are passed along to the API call.
        OPNetworkAPI.getInstance().deleteScheduler(deletedScheduler.groupId!!, deletedScheduler.objectId!!, aAdapterPosition, deletedScheduler)
    }

    private fun onSchedulerDeleted(deletedScheduler: OPNetAPIRespScheduler)
    {
        mIsDeleting = false
        // Removal goes by equals on mSchedulersList only; if that leaves it empty, the empty-state
        // view is shown instead of a refresh.
        mSchedulersList.remove(deletedScheduler)
        if (mSchedulersList.size == 0)
        {
            showNoSchedulersView()
        }
        else
        {
            refreshList()
        }
    }

    override fun onTriedToEditDuringServerOperation()
    {
        TODO("not implemented")
    }

    override fun onSchedulerIsEnabledStateSwitchToggled(changedScheduler: OPNetAPIRespScheduler?, isEnabled: Boolean) { }

    override fun onRemovedAllSchedulers() { }

    // Contract the host context must implement: lifecycle and delete callbacks, plus the gate
    // identifier and contact that every request here uses.
    interface FragmentManageUserAccessListener
    {
        fun onFragmentResumed(fragmentManageUserAccess: Fragment)
        fun onSchedulerDeleteButtonPressed(deletedScheduler: OPNetAPIRespScheduler, aAdapterPosition: Int)
        fun getCurrentGateIdentifier() : String
        fun getCurrentManagedContact() : Contact
    }

    companion object
    {
        // Takes no arguments; gate and contact always come from the attached listener.
        fun newInstance(): FragmentPresentationUserAccess
        {
            return FragmentPresentationUserAccess()
        }
    }
}
