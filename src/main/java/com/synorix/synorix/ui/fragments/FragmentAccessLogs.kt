/*
 * Shows access logs for the gate that the host activity names. It fetches them through the network
 * API and receives the outcome as EventBus events. onCreateView binds the views and sends the
 * first request. Events are handled only between onResume and onPause. Success rebuilds the
 * adapter, and failure re-requests until the retry counter reaches four. After that, a no-data
 * panel with a retry button replaces the list.
 */
package com.synorix.synorix.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.synorix.net.api.OPNetworkAPI
import com.synorix.synorix.base.events.EventLogsFailed
import com.synorix.synorix.base.events.EventLogsReceived
import com.synorix.synorix.base.models.GateLog
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.adapters.AdapterLogs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentAccessLogs : Fragment() {

    private val TAG = "FragmentAccessLogs"

    /**
     * The host activity must implement this; onAttach throws ClassCastException otherwise.
     */
    interface FragmentAccessLogsListener {
        fun setCurrentFragment(fragmentAddGate: FragmentAccessLogs)
        fun getCurrentGateIdentifier(): String
    }

    private lateinit var mListener: FragmentAccessLogs.FragmentAccessLogsListener
    private lateinit var mLogsListView: ListView
    private lateinit var mProgressLogs: ProgressBar
    private lateinit var mNoDataLayout: RelativeLayout
    private lateinit var mNoDataTextView: TextView
    private lateinit var mRetryButton: Button
    /**
     * Counts failure events since the last reset; new requests are sent only while it is below 4.
     */
    private var mRetryCount: Int =0

    private lateinit var mAdapter : AdapterLogs
    private var mLogsList: List<GateLog> = ArrayList()

    companion object {
        fun newInstance(): FragmentAccessLogs {
            return FragmentAccessLogs()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.fragment_add_gate, container, false)

        mLogsListView = view.findViewById<ListView>(R.id.lvGatesList)
        mProgressLogs = view.findViewById<ProgressBar>(R.id.pbLoadingProgress)
        mNoDataLayout = view.findViewById<RelativeLayout>(R.id.rlNoDataLayout)
        mNoDataTextView = view.findViewById<TextView>(R.id.tvNoDataText)
        mRetryButton = view.findViewById<Button>(R.id.bRetry)

        // The adapter starts on an empty list and is replaced once logs arrive.
        mAdapter = AdapterLogs(context,mLogsList)
        mLogsListView.adapter = mAdapter
        getCurrentGateAccessLogs()
        return view
    }

    private fun getCurrentGateAccessLogs() {
        // Example: after four failures the counter is 4, so the next failure shows the no-data
        // panel instead of requesting again.
        if (mRetryCount < 4) {
            mProgressLogs.visibility = View.VISIBLE
            mLogsListView.visibility = View.VISIBLE
            mNoDataLayout.visibility = View.GONE
            // The result arrives later as an EventLogsReceived or EventLogsFailed event, not as a
            // return value.
            OPNetworkAPI.getInstance().getGateLogs(mListener.getCurrentGateIdentifier())
        } else {
            showCantGetLogsView()
        }
    }

    private fun showCantGetLogsView() {
        mLogsListView.visibility=View.GONE
        mProgressLogs.visibility = View.GONE
        mNoDataLayout.visibility = View.VISIBLE
        // The listener is attached only once fetching has been abandoned.
        mRetryButton.setOnClickListener { onRetryButtonPressed() }
    }

    private fun onRetryButtonPressed() {
        // Resetting the counter gives the user four fresh attempts.
        mRetryCount = 0
        getCurrentGateAccessLogs()
    }


    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // The listener must be set here because onCreateView later reads the gate identifier from
        // it.
        if (context is FragmentAccessLogs.FragmentAccessLogsListener) {
            mListener = context
        } else {
            throw ClassCastException(context.toString() + " must implement FragmentAccessLogsListener.")
        }
    }


    override fun onResume() {
        super.onResume()
        updateListWithLogs()
        mListener.setCurrentFragment(this)
        // Registering here and unregistering in onPause keeps event handling within the visible
        // lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    private fun updateListWithLogs() {
        mAdapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onEvent(aEventLogs: EventLogsReceived) {
        Log.d(TAG,"got Event Logs")
        mProgressLogs.visibility = View.GONE
        mLogsList = aEventLogs.listLogs
        // On an empty result only the progress bar is hidden, and the current adapter stays in
        // place.
        if(!mLogsList.isEmpty()) {
            mAdapter = AdapterLogs(context, mLogsList)
            mLogsListView.adapter = mAdapter
        }
    }

    @Subscribe
    fun onEvent(aEventLogsFailed: EventLogsFailed) {
        // The request is sent before the increment, so the check in getCurrentGateAccessLogs sees
        // the count of earlier failures.
        getCurrentGateAccessLogs()
        mRetryCount++
    }
}
