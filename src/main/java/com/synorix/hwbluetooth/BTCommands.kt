package com.synorix.hwbluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.synorix.core.storage.LocalStorage
import com.synorix.synorix.R
import com.synorix.synorix.base.enums.EWorkingStatus
import com.synorix.synorix.base.events.EventGateLog
import com.synorix.synorix.base.events.EventOPConfigSaved
import com.synorix.synorix.base.events.EventOPCouldNotReadConfig
import com.synorix.synorix.base.events.EventReadAdvanced
import com.synorix.synorix.base.events.EventWorkingStatus

import org.greenrobot.eventbus.EventBus

import java.util.UUID

/**
 * Runs one gate job at a time over BLE: scans for the gate at the given address, connects, finds
 * the gate service, then writes the open command, reads the configuration or writes it, and
 * disconnects. Each step is posted as an EventWorkingStatus; the result event follows once the
 * link is closed. A job asked for while another one runs is dropped.
 *
 * The constructor registers the receiver; after releaseReceiver, registerReceiver does it again.
 */
class BTCommands(aContext: Context?) : IBTCommands {

    private enum class EJob { OPEN, READ_CONFIG, WRITE_CONFIG }

    private val TAG = "BTCommands"

    private val mContext: Context = aContext!!.applicationContext
    private val mBluetoothAdapter: BluetoothAdapter? = (mContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    // GATT callbacks arrive on a binder thread, so every step continues on the main thread.
    private val mHandler = Handler(Looper.getMainLooper())
    private var mReceiverContext: Context? = null

    private var mJob: EJob? = null
    private var mGateIdentifier = ""
    private var mGateAddress = ""
    // The value to write, or the value read back.
    private var mConfigValue = 0
    private var mSucceeded = false
    private var mWaitingForBluetooth = false
    private var mScanning = false
    private var mGatt: BluetoothGatt? = null

    /**
     * Catches the gate dropping the link when no GATT callback tells it.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val device: BluetoothDevice? = intent?.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            if (mGatt != null && device?.address == mGateAddress) {
                mGatt?.close()
                mGatt = null
                endJob()
            }
        }
    }

    init {
        registerReceiver(aContext)
    }

    override fun sendCommand(aGateIdentifier: String, aGateAddress: String?) {
        startJob(EJob.OPEN, aGateIdentifier, aGateAddress, 0)
    }

    /**
     * Reads the gate's configuration: EventReadAdvanced, or EventOPCouldNotReadConfig.
     */
    fun readStatus(aGateIdentifier: String, aGateAddress: String) {
        startJob(EJob.READ_CONFIG, aGateIdentifier, aGateAddress, 0)
    }

    /**
     * Writes the relay pulse width in seconds, TOGGLE_MODE for toggle mode: EventOPConfigSaved,
     * or EventOPCouldNotReadConfig.
     */
    fun writeConfig(aGateIdentifier: String, aGateAddress: String, aValue: Int) {
        startJob(EJob.WRITE_CONFIG, aGateIdentifier, aGateAddress, aValue)
    }

    fun registerReceiver(aContext: Context?) {
        if (aContext != null && mReceiverContext == null) {
            aContext.registerReceiver(mReceiver, IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED))
            mReceiverContext = aContext
        }
    }

    fun releaseReceiver() {
        mReceiverContext?.unregisterReceiver(mReceiver)
        mReceiverContext = null
    }

    /**
     * A job waiting for Bluetooth starts when the adapter is on; a running one ends, failed, when
     * it goes off.
     */
    override fun onBluetoothStateChanged(aState: Int) {
        if (aState == BluetoothAdapter.STATE_ON && mWaitingForBluetooth) {
            mWaitingForBluetooth = false
            startScan()
        } else if ((aState == BluetoothAdapter.STATE_TURNING_OFF || aState == BluetoothAdapter.STATE_OFF) && mJob != null && !mWaitingForBluetooth) {
            // The stack stops the scan and drops the link by itself.
            mScanning = false
            mHandler.removeCallbacks(mScanTimeout)
            mGatt?.close()
            mGatt = null
            endJob()
        }
    }

    private fun startJob(aJob: EJob, aGateIdentifier: String, aGateAddress: String?, aConfigValue: Int) {
        if (mJob != null) {
            Log.d(TAG, "busy with $mJob, $aJob for $aGateIdentifier dropped")
            return
        }
        mJob = aJob
        mGateIdentifier = aGateIdentifier
        mGateAddress = aGateAddress ?: UtilsConvert.getAddress(aGateIdentifier)
        mConfigValue = aConfigValue
        mSucceeded = false

        if (mBluetoothAdapter == null) {
            endJob()
        } else if (!mBluetoothAdapter.isEnabled) {
            mWaitingForBluetooth = true
            postStatus(EWorkingStatus.WS_WAITING_FOR_BLUETOOTH)
        } else {
            startScan()
        }
    }

    /**
     * Looks for the gate's address for the scan duration kept from remote config.
     */
    private fun startScan() {
        postStatus(EWorkingStatus.WS_TRYING_TO_CONNECT)
        val scanner = mBluetoothAdapter?.bluetoothLeScanner
        if (scanner == null) {
            endJob()
            return
        }
        val filters = listOf(ScanFilter.Builder().setDeviceAddress(mGateAddress).build())
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        mScanning = true
        mHandler.postDelayed(mScanTimeout, LocalStorage.getInstance().getScanDuration())
        scanner.startScan(filters, settings, mScanCallback)
    }

    private fun stopScan() {
        if (mScanning) {
            mScanning = false
            mHandler.removeCallbacks(mScanTimeout)
            mBluetoothAdapter?.bluetoothLeScanner?.stopScan(mScanCallback)
        }
    }

    private val mScanTimeout = Runnable {
        Log.d(TAG, "gate $mGateAddress not seen near enough")
        stopScan()
        endJob()
    }

    private val mScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Only a gate near enough counts; a weaker sighting waits for a better one.
            if (mScanning && result.rssi >= LocalStorage.getInstance().getMinRSSI()) {
                stopScan()
                val device = result.device
                mHandler.post { connect(device) }
            }
        }

        override fun onScanFailed(errorCode: Int) {
            Log.d(TAG, "scan failed : $errorCode")
            stopScan()
            endJob()
        }
    }

    private fun connect(aDevice: BluetoothDevice) {
        // Bluetooth may have gone off since the sighting.
        if (mJob == null) return
        mGatt = aDevice.connectGatt(mContext, false, mGattCallback)
        if (mGatt == null) endJob()
    }

    /**
     * The result is told once the disconnection comes back.
     */
    private fun closeLink() {
        postStatus(EWorkingStatus.WS_CLOSING)
        mGatt?.disconnect()
    }

    private val mGattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            mHandler.post {
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    postStatus(EWorkingStatus.WS_CONNECTED)
                    if (!gatt.discoverServices()) closeLink()
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    gatt.close()
                    if (gatt == mGatt) {
                        mGatt = null
                        endJob()
                    }
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            mHandler.post {
                val service = gatt.getService(SERVICE_UUID)
                if (status != BluetoothGatt.GATT_SUCCESS || service == null || !talkToGate(gatt, service)) closeLink()
            }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            mHandler.post {
                mSucceeded = status == BluetoothGatt.GATT_SUCCESS
                closeLink()
            }
        }

        @Suppress("OverridingDeprecatedMember")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val value = characteristic.value
            mHandler.post {
                if (status == BluetoothGatt.GATT_SUCCESS && value != null && value.isNotEmpty()) {
                    mConfigValue = value[0].toInt() and 0xFF
                    mSucceeded = true
                }
                closeLink()
            }
        }
    }

    /**
     * Starts the job's one read or write; false when it could not start.
     */
    private fun talkToGate(aGatt: BluetoothGatt, aService: BluetoothGattService): Boolean {
        postStatus(EWorkingStatus.WS_COMMUNICATING)
        return when (mJob) {
            EJob.OPEN -> write(aGatt, aService.getCharacteristic(COMMAND_UUID), byteArrayOf(COMMAND_OPEN))
            EJob.READ_CONFIG -> {
                val characteristic = aService.getCharacteristic(CONFIG_UUID)
                characteristic != null && aGatt.readCharacteristic(characteristic)
            }
            EJob.WRITE_CONFIG -> write(aGatt, aService.getCharacteristic(CONFIG_UUID), byteArrayOf(mConfigValue.toByte()))
            null -> false
        }
    }

    @Suppress("DEPRECATION")
    private fun write(aGatt: BluetoothGatt, aCharacteristic: BluetoothGattCharacteristic?, aValue: ByteArray): Boolean {
        if (aCharacteristic == null) return false
        aCharacteristic.value = aValue
        return aGatt.writeCharacteristic(aCharacteristic)
    }

    /**
     * Frees the commands for the next job, then tells the result.
     */
    private fun endJob() {
        val job = mJob
        mJob = null
        postStatus(EWorkingStatus.WS_NOT_WORKING)
        when (job) {
            EJob.OPEN -> if (mSucceeded) EventBus.getDefault().post(EventGateLog(mGateIdentifier, mContext.getString(R.string.log_gate_opened)))
            EJob.READ_CONFIG -> EventBus.getDefault().post(if (mSucceeded) EventReadAdvanced(mGateAddress, mGateIdentifier, mConfigValue == TOGGLE_MODE, mConfigValue) else EventOPCouldNotReadConfig())
            EJob.WRITE_CONFIG -> EventBus.getDefault().post(if (mSucceeded) EventOPConfigSaved() else EventOPCouldNotReadConfig())
            null -> { }
        }
    }

    private fun postStatus(aStatus: EWorkingStatus) {
        EventBus.getDefault().post(EventWorkingStatus(aStatus, mGateAddress, mGateIdentifier))
    }

    /**
     * The gate service is the one the gates advertise (see BleScanner_Legacy); the command and
     * configuration characteristics follow its UUID. Both take one byte.
     */
    companion object {
        @JvmField val SERVICE_UUID: UUID = UUID.fromString("7c6b5200-a005-b0c0-0101-0709147c6b52")
        @JvmField val COMMAND_UUID: UUID = UUID.fromString("7c6b5201-a005-b0c0-0101-0709147c6b52")
        @JvmField val CONFIG_UUID: UUID = UUID.fromString("7c6b5202-a005-b0c0-0101-0709147c6b52")

        const val COMMAND_OPEN: Byte = 0x01

        /**
         * Written in place of a seconds count for toggle mode.
         */
        private const val TOGGLE_MODE = 255
    }
}
