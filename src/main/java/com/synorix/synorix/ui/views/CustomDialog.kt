/*
 * An AlertDialog that inflates its own error-style layout with a message, positive and negative
 * buttons and a close icon. The setters only store text, listeners and removal flags in fields.
 * onCreate, which runs when the dialog is first shown, reads those fields to build and wire the
 * views, so setters called after that have no visible effect. Every button dismisses the dialog
 * before calling its listener, and the close icon reuses the negative listener.
 */
package com.synorix.synorix.ui.views

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.synorix.synorix.ui.R

class CustomDialog(context: Context) : AlertDialog(context) {

    private lateinit var mViewDialog: View
    private lateinit var mViewDialogContent: View
    private val mLayoutInflater: LayoutInflater
    private lateinit var mFrameLayoutContent: FrameLayout
    private lateinit var mPositiveButton: Button
    private lateinit var mNegativeButton: Button
    /**
     * These default labels apply unless setPositiveButton or setNegativeButton replaces them; both
     * setters fall back to the same strings.
     */
    private var mPositiveButtonText: String = context.getString(R.string.yes_camelCase)
    private var mNegativeButtonText: String = context.getString(R.string.no)
    private var mPositiveButtonListener: View.OnClickListener? = null
    private var mNegativeButtonListener: View.OnClickListener? = null
    private var mTitle: String? = null
    private var mMessage: String? = null
    private lateinit var mMessageTextView: TextView
    private var mShouldRemoveNegativeButton: Boolean = false
    private var mShouldRemoveCloseButton: Boolean = false
    private lateinit var mCloseButton : ImageView

    init {
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature must be requested before any content is installed, and
        // super.onCreate installs content, so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // The configure calls below look up views inside mViewDialog, so it must be inflated and
        // set as content before them.
        createDialogView()
        setContentView(mViewDialog)
        configurePositiveButton()
        configureCloseButton()
        configureNegativeButton()
    }

    private fun createDialogView() {
        mViewDialog = mLayoutInflater.inflate(R.layout.dlg_error, null)
        mFrameLayoutContent = mViewDialog.findViewById(R.id.lofrmDlgErrContent) as FrameLayout
        mViewDialogContent = mLayoutInflater.inflate(
                R.layout.lo_err_message_no_connection, null
        )

        mMessageTextView = mViewDialogContent.findViewById(R.id.tvMessageText) as TextView
        // The message is copied once at creation; a null message leaves the text view empty.
        mMessageTextView.text = mMessage
        mFrameLayoutContent.addView(mViewDialogContent)
    }

    private fun configureNegativeButton() {
        mNegativeButton = mViewDialog.findViewById(R.id.btnDlgErrCancel) as Button
        // GONE removes the button from the layout entirely, so it takes no space.
        if (this.mShouldRemoveNegativeButton) {
            this.mNegativeButton.visibility = View.GONE
        } else {
            mNegativeButton!!.text = mNegativeButtonText
            // The dialog is dismissed before the optional listener runs, so a null listener simply
            // closes it.
            mNegativeButton.setOnClickListener { view ->
                dismiss()
                if (mNegativeButtonListener != null) {
                    mNegativeButtonListener!!.onClick(view)
                }
            }
        }
    }

    private fun configureCloseButton() {
        mCloseButton = mViewDialog.findViewById(R.id.imgDlgErrClose) as ImageView
        if (this.mShouldRemoveCloseButton) {
            this.mCloseButton.visibility = View.GONE
        } else {
            // The close icon shares the negative button's listener, so closing acts like pressing
            // the negative button.
            mCloseButton.setOnClickListener { view ->
                dismiss()
                if (mNegativeButtonListener != null) {
                    mNegativeButtonListener!!.onClick(view)
                }
            }
        }
    }

    private fun configurePositiveButton() {
        mPositiveButton = mViewDialog.findViewById(R.id.btnDlgErrOk) as Button
        mPositiveButton.text = mPositiveButtonText
        // With a null listener, as in showFeatureCurrentlyNotAvailableDialog, the button only
        // dismisses the dialog.
        mPositiveButton.setOnClickListener { view ->
            dismiss()
            if (mPositiveButtonListener != null) {
                mPositiveButtonListener!!.onClick(view)
            }
        }


    }

    fun setTitle(title: String) {
        mTitle = title
    }

    fun setMessage(message: String) {
        mMessage = message
    }

    /**
     * Stores the label and listener for onCreate; if no label is passed, it falls back to the yes
     * string.
     */
    fun setPositiveButton(onClickListener: View.OnClickListener?, yes: String = context.getString(R.string.yes_camelCase)) {
        mPositiveButtonText = yes
        mPositiveButtonListener = onClickListener
    }


    fun setNegativeButton(onClickListener: View.OnClickListener?, no: String = context.getString(R.string.no)) {
        mNegativeButtonText = no
        mNegativeButtonListener = onClickListener
    }

    /**
     * Like removeCloseButton, this only sets a flag, which takes effect only if it is set before
     * the first show.
     */
    fun removeNegativeButton(){
        mShouldRemoveNegativeButton = true
    }

    fun removeCloseButton(){
        mShouldRemoveCloseButton = true
    }
}
