/*
 * Base activity that explains denied permissions in a CustomDialog before acting on the user's
 * answer. showRationalForPermissionRequest picks a message by request code: Bluetooth, contacts,
 * location, or a generic text for any other code. Its positive button calls the matching
 * onHandle…Permissions method and its negative button reports denial with false; for unknown codes
 * neither button calls anything. showFinalRationalForLocationPermissionRequest offers only the
 * app's settings page or closing the activity.
 */
package com.synorix.synorix.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

import com.synorix.core.ActBase
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.views.CustomDialog

abstract class ActRationalShower : ActBase () {

    /**
     * Request code for the settings screen, so its result can be told apart from others in
     * onActivityResult.
     */
    private val REQUEST_APP_SETTINGS = 168

    protected fun showRationalForPermissionRequest( aContext: Context, requestCode : Int) {

        val dialog = CustomDialog(aContext!!)
        // Messages resolve through this activity's resources, not through aContext.
        var message = ""
        if (requestCode == ActBase.MY_PERMISSIONS_REQUEST_BT) {

            message = getString(R.string.permission_explanation_bluetooth)

        } else {

            if (requestCode == ActBase.MY_PERMISSIONS_REQUEST_READ_CONTACTS) {

                message = getString(R.string.permission_explanation_read_contacts)

            } else if (requestCode == ActBase.MY_PERMISSIONS_REQUEST_LOCATION) {

                message = getString(R.string.permission_explanation_location)

            } else {

                message = getString(R.string.permission_explanation_unknown_permission)
            }
        }
        dialog.setMessage(message)
        // Both listeners repeat the request-code checks of the message choice, so a new permission
        // needs a message and a branch in each listener.
        dialog.setPositiveButton(View.OnClickListener { view ->

            if (requestCode == ActBase.MY_PERMISSIONS_REQUEST_BT) {

                onHandleBluetoothPermissions()

            } else {

                if (requestCode == ActBase.MY_PERMISSIONS_REQUEST_READ_CONTACTS) {

                    onHandleContactPermissions()

                } else if (requestCode == ActBase.MY_PERMISSIONS_REQUEST_LOCATION) {

                    onHandleLocationPermissions()

                }
            }
        })
        // A refusal is passed on as false to the same permission's handled callback.
        dialog.setNegativeButton(View.OnClickListener { view ->


            if (requestCode == ActBase.MY_PERMISSIONS_REQUEST_BT) {

                onBluetoothPermissionsHandled(false)

            } else {

                if (requestCode == ActBase.MY_PERMISSIONS_REQUEST_READ_CONTACTS) {

                    onContactPermissionsHandled(false)

                } else if (requestCode == ActBase.MY_PERMISSIONS_REQUEST_LOCATION) {

                    onLocationPermissionsHandled(false)

                }
            }
        })
        dialog.removeCloseButton()
        dialog.show()
    }

    protected fun showFinalRationalForLocationPermissionRequest( aContext: Context,  requestCode: Int) {
        val dialog = CustomDialog(aContext!!)
        val message: String?
        message = getString(R.string.permission_explanation_location_final)
        dialog.setMessage(message)
        // Declining here finishes the whole activity.
        dialog.setPositiveButton(View.OnClickListener { view -> goToSettings() })
        dialog.setNegativeButton(View.OnClickListener { finish() })
        dialog.removeCloseButton()
        dialog.show()
    }

    private fun goToSettings() {
        // The "package:" URI opens this app's own details page, where the user can grant the
        // permission by hand.
        val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:$packageName"))
        i.addCategory(Intent.CATEGORY_DEFAULT)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivityForResult(i, REQUEST_APP_SETTINGS)
    }
}
