/*
 * A fragment that walks the user through testing a gate. Tapping the gate button asks the host to
 * run a test and fades in the yes and didn't-work buttons. Each "didn't work" tap tells the host,
 * shows the next instruction, and hides and disables those buttons until the gate button is tapped
 * again. From the fourth failure on, a dialog offers a support web page. The host context must
 * implement the listener interface, which onAttach checks before the view is built.
 */
package com.synorix.synorix.ui.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.synorix.synorix.base.models.OPGate
import com.synorix.synorix.ui.R
import com.synorix.synorix.ui.views.CustomDialog

class FragmentMakeSureItWorks : Fragment() {

    //View
    private lateinit var mGateStatusChangeButton: ImageButton
    private lateinit var mYesButton: Button
    private lateinit var mDidNotWorkButton: Button
    private lateinit var mInstructionsTextView: TextView
    private lateinit var mBottomButtonsLayout: LinearLayout

    private lateinit var mListener: FragmentMakeSureItWorksListener
    private var mSelectedGate: OPGate? = null

    private lateinit var mInstructionStrings: Array<String>

    /**
     * After the first failure it is 1, so index 1 is shown, and after the third it is 3. The
     * fourth failure makes it 4 and opens the dialog, so the array needs at least four entries.
     * Index 0 is never shown by this code.
     */
    private var mAttemptsCount: Int = 0 // Incremented each time the gate didn't work


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_make_sure_it_work, container, false).apply {
            mBottomButtonsLayout = findViewById(R.id.llBottomButtons)

            // The !! throws NullPointerException if the fragment has no context at this point.
            mInstructionStrings = this@FragmentMakeSureItWorks.context?.resources?.getStringArray(R.array.try_again_texts_array)!!

            mYesButton = findViewById(R.id.bYes)
            mDidNotWorkButton = findViewById(R.id.bDidntWork)
            mInstructionsTextView = findViewById(R.id.tvInstructions)
            mGateStatusChangeButton = findViewById(R.id.imgbtnGateStateChange)

        }

        // The host is notified first, then the answer buttons appear and are re-enabled for this
        // attempt.
        mGateStatusChangeButton.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                mListener.onTestGateButtonClicked()
                fadeInBottomLayout()
            }
        })

        mYesButton.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                mListener.onGateWorkingButtonClicked()
            }
        })

        mDidNotWorkButton.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {

                mListener.onGateDidNotWorkButtonClicked()

                mAttemptsCount += 1

                // Counts 1 to 3 show new instructions. At 4 and above, every further tap opens the
                // dialog again, because the count keeps rising.
                if(mAttemptsCount < 4) {
                    setTextWithFadeAnimation(mInstructionsTextView, mInstructionStrings[mAttemptsCount])
                    // Fading to alpha 0 leaves the layout VISIBLE but transparent. Disabling both
                    // buttons stops taps on them until fadeInBottomLayout runs again.
                    mBottomButtonsLayout.animate().alpha(0.toFloat()).duration = 200
                    mYesButton.isEnabled = false
                    mDidNotWorkButton.isEnabled = false
                } else{
                    showGoToWebsiteDialog(context!!)
                }
            }
        })

        return view
    }

    /**
     * Alpha is set to 0 before the layout is made visible, so it does not flash fully opaque
     * before the 200 ms fade-in.
     */
    private fun fadeInBottomLayout() {

        mBottomButtonsLayout.setAlpha(0.toFloat())
        mBottomButtonsLayout.visibility = View.VISIBLE
        mBottomButtonsLayout.animate().alpha(1.toFloat()).duration = 200
        mYesButton.isEnabled = true
        mDidNotWorkButton.isEnabled = true
    }

    /**
     * The positive button opens the support page in a browser through an ACTION_VIEW intent. The
     * negative button's handler does nothing itself.
     */
    fun showGoToWebsiteDialog(aContext: Context) {
        val customDialog = CustomDialog(aContext)
        customDialog.setMessage(getString(R.string.error_message_support_page_message))

        customDialog.setPositiveButton(object: View.OnClickListener{
            override fun onClick(view: View?) {
                val browse = Intent( Intent.ACTION_VIEW , Uri.parse( "http://www.google.com") )
                startActivity( browse )
            }

        })

        customDialog.setNegativeButton(object: View.OnClickListener{
            override fun onClick(view: View?) {

            }

        })

        customDialog.show()
    }

    interface FragmentMakeSureItWorksListener {
        fun onTestGateButtonClicked()
        fun onGateWorkingButtonClicked()
        fun onGateDidNotWorkButtonClicked()
        fun getSelectedGate(): OPGate
    }

    /**
     * onAttach runs before onCreateView, so mListener is set before any click listener can use it.
     * Any other context fails fast with ClassCastException.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if(context is FragmentMakeSureItWorksListener) {
            mListener = context
            mSelectedGate = mListener.getSelectedGate()

        }else {
            throw ClassCastException("$context must implement FragmentMakeSureItWorksListener.")
        }
    }

    companion object {
        fun newInstance(): FragmentMakeSureItWorks {
            return FragmentMakeSureItWorks()
        }
    }

    /**
     * Set text with an animation with the given text view
     */
    private fun setTextWithFadeAnimation(textView: TextView?, text: String) {
        // The animation fades from 1 to 0 over 200 ms, then replays in reverse from 0 to 1, for
        // 400 ms in total.
        val fadeOutAndIn = AlphaAnimation(1.0f, 0.0f).apply {
            duration = 200

            repeatCount = 1

            repeatMode = AlphaAnimation.REVERSE
        }

        fadeOutAndIn.setAnimationListener(object: Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {
                // The text is swapped at the repeat point, when the view is fully transparent, so
                // the change is not seen until it fades back in.
                textView?.visibility = View.VISIBLE
                textView?.text = text
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })


        textView?.startAnimation(fadeOutAndIn)
    }
}
