package com.synorix.synorix.ui.utils

import android.content.Context

import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.views.CustomDialog

object UtilsDialog {

    /**
     * Tells the user there is neither stored data nor a data connection. The button only closes
     * the dialog.
     */
    fun showNoDataNoConnection(aContext: Context) {
        val lCustomDialog = CustomDialog(aContext)
        lCustomDialog.setMessage(aContext.getString(R.string.dialog_no_connection_message))
        lCustomDialog.setPositiveButton(null, aContext.getString(R.string.ok))
        lCustomDialog.removeNegativeButton()
        lCustomDialog.show()
    }
}
