/*
 * Scans for nearby Bluetooth LE devices, keeps those whose advertised name starts with one of
 * three two-letter prefixes, and reports a tapped row to the hosting activity. onResume checks the
 * GPS provider, then sets up Bluetooth and starts a scan with a 15-second timeout. onPause stops
 * the scan, unregisters receivers and cancels the timeout. Scan callbacks feed mGatesList, which
 * is the same list the adapter displays, so notifyDataSetChanged redraws it. The host activity
 * must implement FragmentAddGateListener, or onAttach throws.
 */
package com.synorix.synorix.ui.fragments

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast

import com.synorix.hwbluetooth.BTCommands
import com.synorix.hwbluetooth.ReceiverBluetoothAdapter
import com.synorix.synorix.base.models.OPGate
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.adapters.AdapterAddGateList
import com.synorix.synorix.ui.utils.BluetoothUtils
import com.synorix.synorix.ui.utils.DialogUtils

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

class FragmentAddGate : Fragment() {


    //Members
    private lateinit var mListener: FragmentAddGateListener
    /**
     * The handler and runnable for the scan timeout are recreated on each scan start and removed
     * in onPause and onRefreshButtonPressed.
     */
    private var mProgressHandler: Handler? = null
    private var mProgressRunnable: Runnable? = null
    /**
     * Keeps changeBluetoothScanningState from starting a second scan or stopping a scan that is
     * not running.
     */
    private var mIsScanning: Boolean = false

    //UI accessors
    private lateinit var mGatesListView: ListView
    private lateinit var mAdapter: AdapterAddGateList

    //Gates bluetooth lists
    private var mReceiverBluetoothAdapter: ReceiverBluetoothAdapter? = null
    /**
     * Makes sure the receiver is unregistered only while registered, since unregisterReceiver
     * throws IllegalArgumentException for an unregistered receiver.
     */
    private var mIsReceiverRegistered: Boolean = false
    /**
     * The adapter is handed this same instance, so the list must be changed in place and never
     * reassigned, or the view stops seeing updates.
     */
    private var mGatesList: ArrayList<OPGate> = ArrayList()

    //BT Accessors
    private var mBTCommands: BTCommands? = null

    private lateinit var mLocationManager: LocationManager
    private val TAG = "FragmentAddGate"

    interface FragmentAddGateListener {
        fun onGateSelected(gate: OPGate)
        fun onScanComplete()
        fun setCurrentFragment(fragmentAddGate: FragmentAddGate)
    }

    companion object {
        fun newInstance() : FragmentAddGate {
            return FragmentAddGate()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //Inflate the fragment layout, fetch relevant view references and set relevant configuration values

        val view = inflater.inflate(R.layout.fragment_add_gate, container, false)
        mGatesListView = view.findViewById(R.id.lvGatesList) as ListView
        mGatesListView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes mGatesList directly, which works because the adapter shows
                // this very list.
                mListener.onGateSelected(mGatesList[position])
            }

        })

        mAdapter = AdapterAddGateList(this.activity, mGatesList)
        mGatesListView.adapter = mAdapter

        mLocationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return view

    }

    override fun onAttach(context: Context?) {
        //Set the activity context as a single listener, ensuring activity to implement the required listener interface
        super.onAttach(context)
        // mListener is lateinit, so every later callback relies on this assignment having
        // succeeded.
        if (context is FragmentAddGateListener) {
            mListener = context
        } else {
            throw ClassCastException(context?.toString() + " must implement FragmentAddGateListener.")
        }
    }

    override fun onResume() {
        //Register for notifications if required, and ensure that necessary initializations are done
        super.onResume()
        mAdapter.notifyDataSetChanged()
        mListener.setCurrentFragment(this)
        // This runs after onCreateView, so mLocationManager and mAdapter are already set.
        verifyGpsIsOnAndStartScan()
    }

    private fun verifyGpsIsOnAndStartScan() {
        // With GPS off, only the dialog is shown; Bluetooth is neither initialized nor scanning
        // until the next onResume.
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            DialogUtils.buildCustomAlertMessageNoGps(context!!)
        } else {
            initBT()
            updateListWithGates()
            changeBluetoothScanningState(true)

        }
    }

    override fun onPause() {
        //Un-register from notifications, release relevant resources and reset members
        changeBluetoothScanningState(false)
        if (activity != null && mReceiverBluetoothAdapter != null && mIsReceiverRegistered) {
            activity?.unregisterReceiver(mReceiverBluetoothAdapter)
            mIsReceiverRegistered = false
        }

        // This is paired with registerReceiver in initBT, which re-registers on later resumes.
        mBTCommands?.releaseReceiver()

        // Cancels a pending timeout so onSearchTimeoutReached cannot fire after the fragment is
        // paused.
        if (mProgressHandler != null && mProgressRunnable != null) {
            mProgressHandler?.removeCallbacks(mProgressRunnable)
        }
        super.onPause()
    }

    //Bluetooth

    private fun initBT() {
        Log.d(TAG, "initializing BT")

        // The first resume constructs BTCommands and later resumes reuse it. A new
        // ReceiverBluetoothAdapter is built each time, since the previous one was unregistered in
        // onPause.
        if (mBTCommands == null)
            mBTCommands = BTCommands(activity)
        else
            mBTCommands?.registerReceiver(activity)


        mReceiverBluetoothAdapter = ReceiverBluetoothAdapter()

        mReceiverBluetoothAdapter?.setIBTCommands(mBTCommands)

        if (activity != null && !mIsReceiverRegistered) {
            // Listens for Bluetooth adapter on/off state changes.
            activity?.registerReceiver(mReceiverBluetoothAdapter, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
            mIsReceiverRegistered = true
        }

        val scanSettings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(1000)
                .setUseHardwareBatchingIfSupported(false)
                .build()

        val filters = ArrayList<ScanFilter>()

        // This must run before changeBluetoothScanningState, because a null scanner makes the
        // safe-call startScan do nothing.
        mBluetoothLeScannerCompat = BluetoothLeScannerCompat.getScanner()
    }

    private fun updateListWithGates() {
        mAdapter.notifyDataSetChanged()
    }

    private var mBluetoothLeScannerCompat: BluetoothLeScannerCompat? = null

    // Receives bluetooth low energy scan callbacks
    // When notified of an advertisement, calls generic handling method that checks if we should add to list, if so add to list


    private val mScanCallback = object : ScanCallback() {
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)

            Log.d(TAG, "got scan failed : " + errorCode.toString())
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            Log.d(TAG, "got scan result : " + result.device?.address + " - " + result.device?.name)

            addResultToFoundDevicesListIfNotExists(result)
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            super.onBatchScanResults(results)
            // Each batch replaces the whole list, so it shows only devices in the latest batch,
            // including any added earlier by onScanResult.
            mGatesList.clear()
            Log.d(TAG, "got batch scan result: " + results)
            for (result in results) {
                addResultToFoundDevicesListIfNotExists(result)
            }
            updateListWithGates()
        }
    }

    private fun changeBluetoothScanningState(shouldStartScan: Boolean) {

        if (BluetoothUtils.isBluetoothAvailable()) {
            // A start request while a scan is already running falls through to the second branch
            // and stops it. For that reason onRefreshButtonPressed stops the scan explicitly and
            // then starts it again.
            if (shouldStartScan && !mIsScanning) {
                mBluetoothLeScannerCompat?.startScan(mScanCallback)
                mProgressRunnable = Runnable { onSearchTimeoutReached() }
                mProgressHandler = Handler()
                mIsScanning = true
                // The scan ends after 15000 ms through onSearchTimeoutReached.
                mProgressHandler?.postDelayed(mProgressRunnable, 15000)


            } else if (mIsScanning) {
                mBluetoothLeScannerCompat?.stopScan(mScanCallback)
                mIsScanning = false
            }
        } else {
            // With Bluetooth unavailable, only a toast is shown and mIsScanning is left unchanged.
            Toast.makeText(activity, getString(R.string.bluetooth_not_available), Toast.LENGTH_SHORT).show()
        }
    }

    private fun onSearchTimeoutReached() {
        // Stops the scan and then tells the host the search is over.
        changeBluetoothScanningState(false)
        mListener.onScanComplete()
    }

    private fun addResultToFoundDevicesListIfNotExists(result: ScanResult?) {
        var shouldAdd = false
        Log.d(TAG, "got item : " + result?.device?.address + " - " + result?.device?.name)
        val opGate = OPGate()
        opGate.name = result?.device?.name
        opGate.address = result?.device?.address
        // Devices with no name or no address are ignored.
        if (opGate.name != null && opGate.address != null) {
            val deviceNameTrimmed = opGate.name
            // The name needs at least three characters. Its first two, lowercased, must be "ox",
            // "og" or "om". For example, "OG-Front" gives "og" and is added, while "OX" alone has
            // length 2 and is rejected.
            if (deviceNameTrimmed != null && deviceNameTrimmed.length > 2) {
                val deviceNameStartString = deviceNameTrimmed.substring(0, 2).toLowerCase()
                shouldAdd = deviceNameStartString == "ox" || deviceNameStartString == "og" || deviceNameStartString == "om"
                if (shouldAdd) {
                    // The identifier is the full advertised name, not just the prefix.
                    opGate.identifier = result?.device?.name!!
                    // contains compares using OPGate's equals, so duplicates are judged by
                    // whatever fields that method checks.
                    if (!mGatesList.contains(opGate)) {
                        mGatesList.add(opGate)
                        updateListWithGates()
                    }
                }
            }
        }

    }

    //Actions
    fun onRefreshButtonPressed() {
        // Empties and redraws the list, cancels any running scan and its timeout, then starts a
        // new scan with a fresh 15-second timeout.
        mGatesList.clear()
        updateListWithGates()
        if (mIsScanning && BluetoothUtils.isBluetoothAvailable()) {
            changeBluetoothScanningState(false)
            mProgressHandler?.removeCallbacks(mProgressRunnable)
        }
        changeBluetoothScanningState(true)
    }
}
