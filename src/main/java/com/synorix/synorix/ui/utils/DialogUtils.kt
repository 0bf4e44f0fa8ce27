/*
 * Shows three ready-made CustomDialog prompts. Two are notices (feature not available, overdue
 * date) with a single OK button. The third is a no-GPS prompt whose positive button opens the
 * system location settings screen. Each helper finishes all configuration before show(), because
 * CustomDialog reads its settings only when it is first created.
 */
package com.synorix.synorix.ui.utils

import android.content.Context
import android.content.Intent

import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.views.CustomDialog

class DialogUtils {
    companion object {
        fun showFeatureCurrentlyNotAvailableDialog(aContext: Context) {
            val lCustomDialog = CustomDialog(aContext)
            lCustomDialog.setMessage(aContext.getString(R.string.error_message_feature_not_available))
            lCustomDialog.setPositiveButton(null, aContext.getString(R.string.ok))
            lCustomDialog.removeNegativeButton()
            lCustomDialog.show()
        }

        /**
         * A null context throws at the !! before any dialog is built.
         */
        fun buildCustomAlertMessageNoGps(aContext: Context?) {
            val lCustomDialog = CustomDialog(aContext!!)
            lCustomDialog.setMessage(aContext.getString(R.string.error_message_no_gps_for_ble))
            // The positive label is left at its default, and the negative button stays visible so
            // the user can decline; only the close icon is removed.
            lCustomDialog.setPositiveButton(android.view.View.OnClickListener { aContext.startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS")) })
            lCustomDialog.removeCloseButton()
            lCustomDialog.show()
        }

        fun buildCustomAlertOverDueDate(aContext: Context?) {
            val lCustomDialog = CustomDialog(aContext!!)
            lCustomDialog.setMessage(aContext.getString(R.string.error_message_over_due_date))
            lCustomDialog.setPositiveButton(android.view.View.OnClickListener { lCustomDialog.dismiss() }, aContext.getString(R.string.ok));
            lCustomDialog.removeNegativeButton()
            lCustomDialog.show()
        }
    }

}
