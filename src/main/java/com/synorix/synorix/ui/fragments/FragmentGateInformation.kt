/*
 * Shows a gate-information form whose search button reveals a lower section and notifies the host.
 * The host activity must implement FragmentGateInformationListener, which is checked in onAttach.
 * The click handler first makes rlLowerPart visible, then fades its alpha to 1 over 200 ms, then
 * calls onTestGateButtonClicked.
 */
package com.synorix.synorix.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.synorix.synorix.ui.R

class FragmentGateInformation : Fragment() {

    private lateinit var mGateNameEditText: EditText
    private lateinit var mGateAddressEditText: EditText
    private lateinit var mSearchButton: ImageButton
    private lateinit var mBottomLayout: RelativeLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_gate_information, container, false)
        mBottomLayout = view.findViewById(R.id.rlLowerPart)
        mGateNameEditText = view.findViewById(R.id.etGateName)
        mSearchButton = view.findViewById(R.id.ibSearchAddress)
        mSearchButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Visibility is set before the fade so the animation can be seen. The fade runs
                // from the layout's current alpha to fully opaque.
                mBottomLayout.visibility = View.VISIBLE
                mBottomLayout.animate().alpha(1f).setDuration(200)
                mListener.onTestGateButtonClicked()
            }
        })
        return view
    }

    /**
     * Runs before onCreateView, so mListener is set before any click can reach it. A host without
     * the interface fails here with ClassCastException.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is FragmentGateInformationListener) {
            mListener = context
        } else {
            throw ClassCastException("$context must implement FragmentGateInformationListener.")
        }
    }

    private lateinit var mListener : FragmentGateInformationListener

    interface FragmentGateInformationListener {
        fun onTestGateButtonClicked()
    }

    companion object {
        fun newInstance() = FragmentGateInformation()
    }
}
