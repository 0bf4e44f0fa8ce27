/*
 * Shows and edits a gate's advanced settings: a toggle-mode switch and a number-of-seconds field.
 * When the view is created, every control is greyed out and disabled, then a status read is
 * requested through BTCommands for the gate the host activity names. The controls are filled,
 * enabled and given change listeners only when an EventReadAdvanced arrives on the EventBus, after
 * which the host is told through onSettingsReceived. The host must implement
 * FragmentAdvancedSettingsListener, and onDoneButtonPressed writes the chosen value back to the
 * gate.
 */
package com.synorix.synorix.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.SwitchCompat
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import com.synorix.hwbluetooth.BTCommands
import com.synorix.hwbluetooth.UtilsConvert
import com.synorix.synorix.base.events.EventReadAdvanced
import com.synorix.synorix.ui.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A simple [Fragment] subclass.
 * Use the [FragmentAdvancedSettings.newInstance] factory method to
 * create an instance of this fragment.
 */
class FragmentAdvancedSettings : Fragment()
{
    private val TAG = "FragAdvancedSettings"
    /**
     * Created on demand by initBT or onDoneButtonPressed; its receiver is released in onPause.
     */
    private var mBTCommands: BTCommands?    = null

    //region Views
    private lateinit var mSwitchToggleMode: SwitchCompat
    private lateinit var mEdtNumberOfSecondsToOpen: EditText
    private lateinit var mSetNumberOfSecondsToOpenTextView: TextView
    private lateinit var mToggleModeTextView: TextView
    //endregion

    private lateinit var mListener: FragmentAdvancedSettingsListener

    /**
     * Implemented by the host activity, as onAttach enforces. getCurrentGateIdentifier serves both
     * as the identifier and, through UtilsConvert.getAddress, as the source of the gate address in
     * BT calls.
     */
    interface FragmentAdvancedSettingsListener
    {
        fun getCurrentGateAddress(): String
        fun getCurrentGateIdentifier(): String

        fun onSettingsReceived()
        fun onSettingChanged()
    }

    companion object
    {
        fun newInstance(): FragmentAdvancedSettings
        {
            return FragmentAdvancedSettings()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_advanced_settings, container, false)

        mSwitchToggleMode                   = view.findViewById(R.id.switchAdvSetToggleMode)
        mEdtNumberOfSecondsToOpen           = view.findViewById(R.id.etAdvSetNumberOfSecondsToOpen)
        mSetNumberOfSecondsToOpenTextView   = view.findViewById(R.id.tvAdvSetNumberOfSecondsToOpen)
        mToggleModeTextView                 = view.findViewById(R.id.tvAdvSetToggleMode)

        // initViews runs before initBT so the controls are already disabled when a reading is
        // requested; mListener is set, since onAttach runs before onCreateView.
        initViews()
        initBT()

        return view
    }

    private fun initViews()
    {
        mSwitchToggleMode.isEnabled = false
        mEdtNumberOfSecondsToOpen.isEnabled = false
        mEdtNumberOfSecondsToOpen.alpha = .5f

        mSwitchToggleMode.alpha = .5f
        mSetNumberOfSecondsToOpenTextView.alpha = .5f
        mToggleModeTextView.alpha = .5f
    }

    /**
     * Called from onEvent only after the read values are applied, so the first programmatic
     * setChecked and setText do not report a change back to the host.
     */
    fun initListeners()
    {
        mSwitchToggleMode.setOnCheckedChangeListener(mOnToggleModeChanged)
        mEdtNumberOfSecondsToOpen.addTextChangedListener(mTextWatcher)
    }

    private val mOnToggleModeChanged = object : CompoundButton.OnCheckedChangeListener
    {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean)
        {
            // With toggle mode on, the seconds field is disabled because onDoneButtonPressed sends
            // 255 instead of its contents.
            mEdtNumberOfSecondsToOpen.isEnabled = !isChecked
            mEdtNumberOfSecondsToOpen.alpha = if (isChecked) .5f else 1f
            mSetNumberOfSecondsToOpenTextView.alpha = if (isChecked) .5f else 1f
            mListener.onSettingChanged()
        }
    }

    private val mTextWatcher = object : TextWatcher
    {
        override fun afterTextChanged(s: Editable?) { }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /*Nothing to do*/ }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
        {
            // Clearing the field does not report a change; only non-empty text does.
            if (s!!.isNotEmpty())
            {
                mListener.onSettingChanged()
            }
        }
    }

    override fun onResume()
    {
        super.onResume()
        // Paired with unregister in onPause, so events are received only while the fragment is
        // resumed.
        EventBus.getDefault().register(this)
    }

    override fun onPause()
    {
        super.onPause()
        mBTCommands?.releaseReceiver()
        EventBus.getDefault().unregister(this)
    }

    override fun onAttach(context: Context?)
    {
        super.onAttach(context)

        // A null context also falls to the else branch, giving the message "null must implement
        // ...".
        when (context)
        {
            is FragmentAdvancedSettingsListener -> mListener = context

            else ->
            {
                throw ClassCastException("${context.toString()} must implement FragmentAdvancedSettingsListener.")
            }
        }
    }

    private fun initBT()
    {
        if (mBTCommands == null)
        {
            mBTCommands = BTCommands(activity as Context)
        }

        mBTCommands?.readStatus(mListener.getCurrentGateIdentifier(), UtilsConvert.getAddress(mListener.getCurrentGateIdentifier()))
    }

    @Subscribe
    fun onEvent(aEventReadAdvanced: EventReadAdvanced)
    {
        // Views may only be touched on the UI thread; if the fragment is no longer attached,
        // activity is null and the update is skipped.
        activity?. runOnUiThread {
            mSwitchToggleMode.isChecked = aEventReadAdvanced.useToggleMode
            mSwitchToggleMode.isEnabled = true
            mToggleModeTextView.alpha   = 1.0f

            if (aEventReadAdvanced.useToggleMode)
            {
                mSetNumberOfSecondsToOpenTextView.alpha = .5f
                mEdtNumberOfSecondsToOpen.isEnabled = false
                mEdtNumberOfSecondsToOpen.alpha     = .5f

                mSwitchToggleMode.alpha = 1.0f
                mSwitchToggleMode.isChecked = true
            }
            else
            {
                mSetNumberOfSecondsToOpenTextView.alpha = 1.0f
                mEdtNumberOfSecondsToOpen.isEnabled = true
                mEdtNumberOfSecondsToOpen.alpha     = 1.0f

                mSwitchToggleMode.isChecked = false
                mSwitchToggleMode.alpha     = 1.0f
                // The seconds text is set only when toggle mode is off; in toggle mode the field
                // keeps whatever it held.
                mEdtNumberOfSecondsToOpen.setText("${aEventReadAdvanced.valueRelayPulseWidth}")
            }

            initListeners()
            mListener.onSettingsReceived()
        }
    }

    fun onDoneButtonPressed()
    {
        // Switch on gives 255; switch off with text "5" gives 5; switch off with an empty field
        // gives 1.
        val value = if (mSwitchToggleMode.isChecked)
        {
            255
        }
        else
        {
            val secondsText = mEdtNumberOfSecondsToOpen.text.toString()
            if (secondsText.isEmpty()) 1 else secondsText.toInt()
        }

        if (mBTCommands == null)
        {
            Log.d(TAG, "no bluetooth to talk")
            // Creates the commands object if it is missing so the write can still go out.
            mBTCommands = BTCommands(activity as Context)
        }

        mBTCommands!!.writeConfig(mListener.getCurrentGateIdentifier(), UtilsConvert.getAddress(mListener.getCurrentGateIdentifier()), value)
    }
}
