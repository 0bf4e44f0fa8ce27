package com.synorix.synorix.ui.utils

import android.app.AlertDialog
import android.content.Context

import com.synorix.synorix.ui.R

object UtilsDialog {

    /**
     * Tells the user there is neither stored data nor a data connection. The button only closes
     * the dialog.
     */
    fun showNoDataNoConnection(aContext: Context) {
        AlertDialog.Builder(aContext)
                .setTitle(R.string.dialog_no_connection_title)
                .setMessage(R.string.dialog_no_connection_message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }
}
