/*
 * Base activity that subscribes each screen to the EventBus while it is started, sets up
 * Crashlytics reporting and handles runtime permissions for Bluetooth, location and contacts. A
 * subclass calls one of the onHandle...Permissions methods. If the permission is already held, the
 * matching on...PermissionsHandled hook runs at once. Otherwise the system dialog opens, and
 * onRequestPermissionsResult later sends the answer either to that hook or to
 * showPermissionRationalDialogForPermission. The bus registration made in onStart is undone in
 * onStop, which also releases the receiver of any Bluetooth command object held in mBTCommand.
 */
package com.synorix.core

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.synorix.hwbluetooth.BTCommands
import com.synorix.synorix.base.events.EventUserLoginComplete

import io.fabric.sdk.android.Fabric

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class ActBase : AppCompatActivity() {
    /**
     * Set to the activity itself in onCreate; the permission checks read it, so they must not run
     * before onCreate.
     */
    protected lateinit var mContext: Context
    var mDidShowRationalForBluetoothPermission: Boolean = false
    var mDidShowRationalForListenerPermission: Boolean = false
    /**
     * Subclasses assign this; onStop calls releaseReceiver on it only when it is non-null.
     */
    protected var mBTCommand: BTCommands? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mContext = this

    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, not only the first; the application class does the same
        // initialization at process start.
        Fabric.with(this, Crashlytics(), Answers())

        Log.d(TAG, "Registered in event bus with class : " + localClassName)

        // Paired with the unregister in onStop; registering again without that unregister would
        // make EventBus reject the duplicate registration.
        EventBus.getDefault().register(this)
    }

    override fun onPostResume() {
        super.onPostResume()
    }

    /**
     * Delegates only to checkForBluetooth; no permission is checked here.
     */
    fun checkPermissionsAndBluetooth() {
        checkForBluetooth()
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "Unregistered in event bus with class : " + localClassName)

        // The receiver is released before the bus unregistration, while the activity is still
        // stopping.
        if (mBTCommand != null) {
            mBTCommand!!.releaseReceiver()
        }

        EventBus.getDefault().unregister(this)
    }

    /**
     * Only logs the username carried by the login event; no state changes.
     */
    @Subscribe fun onEvent(event: EventUserLoginComplete) {
        Log.d(TAG, "EventUserLoginComplete username: " + event.username)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Turns the adapter on directly, without a user prompt, whenever it is not in STATE_ON, so an
     * adapter that is still turning on gets enable called again. A device without Bluetooth has a
     * null default adapter and is skipped.
     */
    fun checkForBluetooth() {
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            if (BluetoothAdapter.getDefaultAdapter().state != BluetoothAdapter.STATE_ON) {
                BluetoothAdapter.getDefaultAdapter()?.enable()
            }
        }
    }

    /**
     * Each branch reads only grantResults[0]. An empty array, which the platform delivers on
     * cancel, reaches no hook at all. On denial, the rationale dialog is requested if the system
     * says a rationale should be shown; otherwise the hook receives false.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {

            ActBase.MY_PERMISSIONS_REQUEST_READ_CONTACTS -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onContactPermissionsHandled(true)
                } else if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                        showPermissionRationalDialogForPermission(ActBase.MY_PERMISSIONS_REQUEST_READ_CONTACTS)
                    } else {
                        onContactPermissionsHandled(false)
                    }
                }
            }

            ActBase.MY_PERMISSIONS_REQUEST_LOCATION -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onLocationPermissionsHandled(true)
                } else if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Location asked for two permissions. The rationale is shown if either one
                    // still warrants it, and false is reported only when neither does. The first
                    // result, fine location, alone decides granted versus denied.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        onLocationPermissionsHandled(false)
                    } else {
                        showPermissionRationalDialogForPermission(ActBase.MY_PERMISSIONS_REQUEST_LOCATION)
                    }
                }
            }

            ActBase.MY_PERMISSIONS_REQUEST_BT -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onBluetoothPermissionsHandled(true)
                } else if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH)) {
                        showPermissionRationalDialogForPermission(ActBase.MY_PERMISSIONS_REQUEST_BT)
                    } else {
                        onBluetoothPermissionsHandled(false)
                    }
                }
            }
        }

    }

    /**
     * Short-circuits: location is checked only when Bluetooth is granted. Contacts are not part of
     * this check.
     */
    protected fun haveAllPermissions(): Boolean {
        var permissionsGranted = isBluetoothPermissionGranted()
        if (permissionsGranted) {
            permissionsGranted = isLocationPermissionGranted()
        }
        return permissionsGranted
    }

    fun isBluetoothPermissionGranted(): Boolean {

        val permissionsGranted: Boolean
        // Below API 23 permissions are granted at install time, so true is reported without
        // asking.
        if (Build.VERSION.SDK_INT >= 23) {

            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
                permissionsGranted = true
            } else {
                permissionsGranted = false
            }

        } else {

            permissionsGranted = true
        }
        return permissionsGranted
    }

    fun isReadContactsPermissionGranted(): Boolean {

        val permissionsGranted: Boolean
        if (Build.VERSION.SDK_INT >= 23) {

            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                permissionsGranted = true
            } else {
                permissionsGranted = false
            }

        } else {

            permissionsGranted = true
        }
        return permissionsGranted
    }

    fun isLocationPermissionGranted(): Boolean {

        val permissionsGranted: Boolean
        if (Build.VERSION.SDK_INT >= 23) {
            // Both fine and coarse location must be granted; holding only one yields false.
            if ((ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                permissionsGranted = true
            } else {
                permissionsGranted = false
            }
        } else {
            permissionsGranted = true
        }
        return permissionsGranted
    }

    /**
     * Returns true only if the permission was already held, and in that case
     * onLocationPermissionsHandled(true) has already run before the return. False means the system
     * dialog was launched, and the outcome arrives later through onRequestPermissionsResult with
     * MY_PERMISSIONS_REQUEST_LOCATION.
     */
    fun onHandleLocationPermissions(): Boolean {
        val permissionsGranted: Boolean
        if (!isLocationPermissionGranted()) {

            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), ActBase.MY_PERMISSIONS_REQUEST_LOCATION)
            permissionsGranted = false
        } else {
            permissionsGranted = true

            // Handle when its allways granted
            onLocationPermissionsHandled(true)
        }
        return permissionsGranted
    }

    /**
     * Same contract as onHandleLocationPermissions, applied to READ_CONTACTS and
     * onContactPermissionsHandled.
     */
    fun onHandleContactPermissions(): Boolean {
        val permissionsGranted: Boolean
        if (!isReadContactsPermissionGranted()) {

            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), ActBase.MY_PERMISSIONS_REQUEST_READ_CONTACTS)
            permissionsGranted = false
        } else {
            permissionsGranted = true

            // Handle when its allways granted
            onContactPermissionsHandled(true)
        }
        return permissionsGranted
    }

    /**
     * Same contract as onHandleLocationPermissions, applied to BLUETOOTH and
     * onBluetoothPermissionsHandled.
     */
    fun onHandleBluetoothPermissions(): Boolean {
        val permissionsGranted: Boolean
        if (!isBluetoothPermissionGranted()) {

            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.BLUETOOTH), ActBase.MY_PERMISSIONS_REQUEST_BT)
            permissionsGranted = false
        } else {
            permissionsGranted = true

            // Handle when its allways granted
            onBluetoothPermissionsHandled(true)
        }
        return permissionsGranted
    }

    /**
     * The default hooks do nothing. In this class, isGranted is false only after a denial for
     * which no rationale should be shown.
     */
    open fun onLocationPermissionsHandled(isGranted: Boolean) {
        // Override me :)
    }

    open fun onContactPermissionsHandled(isGranted: Boolean) {
        // Override me :)
    }

    open fun onSMSPermissionsHandled(isGranted: Boolean) {
        // Override me :)
    }

    open fun onBluetoothPermissionsHandled(isGranted: Boolean) {
        // Override me :)
    }

    /**
     * Receives the request code when a denied permission still warrants an explanation; no
     * on...PermissionsHandled hook runs in that case.
     */
    public abstract fun showPermissionRationalDialogForPermission(permissionCode: Int)

    /**
     * Vibrates for 150 ms. API 26 and above go through VibrationEffect at the default amplitude,
     * while older versions use the duration-only overload. Any exception, from the cast or the
     * service call, is logged to Crashlytics and not rethrown.
     */
    protected fun vibrateDevice() {
        try {

            if (Build.VERSION.SDK_INT >= 26) {
                (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(150)
            }

        } catch (e: Exception) {
            Crashlytics.logException(e)
        }

    }

    companion object {
        const val TAG = "ActBase"

        //Permissions
        const val MY_PERMISSIONS_REQUEST_READ_CONTACTS = 100
        /**
         * Each request code must stay distinct, because onRequestPermissionsResult dispatches on
         * the code alone.
         */
        const val MY_PERMISSIONS_REQUEST_BT_ENABLE = 1987
        const val MY_PERMISSIONS_REQUEST_LOCATION = 1988
        const val MY_PERMISSIONS_REQUEST_BT = 1989
    }
}
