/*
 * Shows the app version and lets the user edit the gate count at which the layout switches to two
 * columns, a single digit kept in LocalStorage. Each edit to the field goes through mTextWatcher
 * into handleTextChange, which reduces the text to one digit, writes it back and asks for
 * confirmation in a CustomDialog. Only the positive button saves the digit; the negative button or
 * a non-digit puts the stored value back. Every write made by the fragment itself goes through
 * setValueWithoutAffectingTextWatcher, so the watcher reacts only to the user's typing.
 */
package com.synorix.synorix.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.synorix.core.AppBase
import com.synorix.core.storage.LocalStorage
import com.synorix.synorix.base.utils.UtilsDevice
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.views.CustomDialog

class FragmentAppSettings : Fragment() {

    companion object {
        fun newInstance(): FragmentAppSettings = FragmentAppSettings().apply {
            // nothing needed
        }
    }

    private lateinit var mTextViewAppVersion: TextView
    private lateinit var mNumberOfGatesToSwitchToTwoColumns: EditText

    /**
     * Only onTextChanged does work; the watcher is attached in onCreateView and detached briefly
     * around every programmatic setText.
     */
    var mTextWatcher = object : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            // not used
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // not used
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            handleTextChange(s)
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_app_settings, container, false)

        mTextViewAppVersion = view.findViewById(R.id.tvAppVersion)

        // The !! throws if the application instance or its context is null.
        val context = AppBase.APP_INSTANCE?.applicationContext!!

        val versionDetails = UtilsDevice.getAppVersions(context)
        // When no version details are returned, the version text keeps its layout value.
        if (versionDetails != null) {
            val template = getString(R.string.titAppVersion)
            val versionString = String.format(template, versionDetails["name"])
            mTextViewAppVersion.text = versionString
        }

        mNumberOfGatesToSwitchToTwoColumns = view.findViewById(R.id.etNumberToSetTwoColumns)
        mNumberOfGatesToSwitchToTwoColumns.setText(LocalStorage.instance.getTwoColumnsGatesCountThreshold().toString())
        // Tapping clears the field; handleTextChange ignores the resulting empty text, so nothing
        // is saved until a new digit is typed.
        mNumberOfGatesToSwitchToTwoColumns.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                mNumberOfGatesToSwitchToTwoColumns.text.clear()
            }

        })

        mNumberOfGatesToSwitchToTwoColumns.addTextChangedListener(mTextWatcher)

        return view
    }

    private fun handleTextChange(newText: CharSequence?) {
        newText?.run {
            // Empty text, as after the tap-to-clear, leaves both the field and storage untouched;
            // this return leaves handleTextChange, because run is inline.
            if (newText.isEmpty()) {
                return
            } else {
                // Only the most recently typed character is taken as the new threshold
                val char = if (newText.toString().length > 1) newText.toString().last() else newText.toString().single()

                // The candidate is the final character of the whole text: with the field at 5 and
                // a 7 typed after it, the text 57 gives 7, so the threshold can only be 0 to 9.
                if (char.isDigit()) {
                    val newNumber = char.toString().toInt()
                    // The field shows the new digit before the user confirms, but nothing is
                    // persisted yet.
                    setValueWithoutAffectingTextWatcher(newNumber)

                    showAreYouSureYouWantToChangeColumnsCountForThisNumberOfGates(context!!, newNumber)
                } else {
                    returnToPreviousValue()
                }
            }
        }
    }

    private fun returnToPreviousValue() {
        setValueWithoutAffectingTextWatcher(LocalStorage.instance.getTwoColumnsGatesCountThreshold())
    }

    private fun showAreYouSureYouWantToChangeColumnsCountForThisNumberOfGates(aContext: Context,
                                                                              numberOfGatesToBeSet: Int) {
        val dialog = CustomDialog(aContext)
        val message = getString(R.string.error_message_two_columns_validation)
        val messageToSend = String.format(message, numberOfGatesToBeSet)
        dialog.setMessage(messageToSend)
        dialog.setPositiveButton(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setValueWithoutAffectingTextWatcher(numberOfGatesToBeSet)

                // Only this confirmation persists the new threshold.
                LocalStorage.instance.setTwoColumnsGatesCountThreshold(numberOfGatesToBeSet)
            }
        })
        dialog.setNegativeButton(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancelling restores the field from storage and discards the digit shown earlier.
                setValueWithoutAffectingTextWatcher(LocalStorage.instance.getTwoColumnsGatesCountThreshold())
            }
        })
        dialog.removeCloseButton()
        dialog.show()
    }

    /**
     * Detaching the watcher keeps this setText from calling handleTextChange again, which would
     * otherwise open a second confirmation dialog for a value that is already a digit.
     */
    private fun setValueWithoutAffectingTextWatcher(newNumber: Int) {
        mNumberOfGatesToSwitchToTwoColumns.removeTextChangedListener(mTextWatcher)
        mNumberOfGatesToSwitchToTwoColumns.setText(newNumber.toString())
        mNumberOfGatesToSwitchToTwoColumns.addTextChangedListener(mTextWatcher)
    }

}
