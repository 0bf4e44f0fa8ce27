/*
 * Abstract base activity that inflates a shared layout with a top bar and a fragment container,
 * and binds the bar's controls in onCreate. Subclasses use the protected show and hide methods to
 * switch which single action control the bar shows. Those views are lateinit and only assigned in
 * onCreate, so subclasses must call super.onCreate before touching them. onResume mirrors the back
 * button for right-to-left layouts. Event-bus handlers log server-check messages and overwrite the
 * stored token on a login request, while permission rationale requests go to a shared helper.
 */
package com.synorix.synorix.ui.activities

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.synorix.core.storage.LocalStorage
import com.synorix.synorix.base.events.EventRequestLogin
import com.synorix.synorix.base.events.EventServerCheck
import com.synorix.synorix.ui.R

import org.greenrobot.eventbus.Subscribe

abstract class ActMultifunctional : ActRationalShower() {

    //#######################
    //### TOP BAR SECTION ###
    protected lateinit var mMainTitle: TextView
    protected lateinit var mSecondaryTitle: TextView
    protected lateinit var mBackButton: ImageButton
    protected lateinit var mMenuButton: ImageButton
    protected lateinit var mPlusButton: ImageButton
    protected lateinit var mSecondPlusButton: ImageView
    protected lateinit var mRefreshButton: ImageButton
    /**
     * Bound to the view with id pbAddressSearchDevice. It acts as the top bar's busy indicator and
     * is swapped with the action buttons.
     */
    protected lateinit var mProgress: ProgressBar
    protected lateinit var mFragmentContainer: RelativeLayout
    protected lateinit var mDoneButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Must run before the findViewById calls below; otherwise each lookup returns null and the
        // non-null casts throw.
        setContentView(R.layout.act_multifunctional)

        mMainTitle = findViewById<View>(R.id.topBarMainTitle) as TextView
        mSecondaryTitle = findViewById<View>(R.id.topBarSecondaryTitle) as TextView
        mBackButton = findViewById<View>(R.id.topBarBackButton) as ImageButton
        mMenuButton = findViewById<View>(R.id.topBarMenuButton) as ImageButton
        mPlusButton = findViewById<View>(R.id.topBarPlusButton) as ImageButton
        mSecondPlusButton = findViewById<View>(R.id.topBarSecondPlusButton) as ImageView
        mRefreshButton = findViewById<View>(R.id.topBarRefreshButton) as ImageButton
        mProgress = findViewById<View>(R.id.pbAddressSearchDevice) as ProgressBar
        mFragmentContainer = findViewById<View>(R.id.fragmentContainer) as RelativeLayout
        mDoneButton = findViewById<View>(R.id.topBarDoneButton) as TextView


        // From API 21 the theme's borderless selectable background is resolved once, and its
        // resource id is applied to all six tappable controls. Older versions keep whatever
        // background the layout defines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val outValue = TypedValue()
            theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
            mPlusButton.setBackgroundResource(outValue.resourceId)
            mBackButton.setBackgroundResource(outValue.resourceId)
            mSecondPlusButton.setBackgroundResource(outValue.resourceId)
            mMenuButton.setBackgroundResource(outValue.resourceId)
            mRefreshButton.setBackgroundResource(outValue.resourceId)
            mDoneButton.setBackgroundResource(outValue.resourceId)
        }

    }

    override fun onResume() {
        super.onResume()

        val resources: Resources = resources
        val configuration: Configuration = resources.configuration

        // Checked in onResume rather than onCreate, so a direction change is picked up on return.
        // The else branch resets the flip when the direction is left-to-right again.
        if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            mBackButton.rotationY = 180f
        } else {
            mBackButton.rotationY = 0f
        }
    }

    /**
     * Hides the other four group controls, then fades in Done. The fade runs only if Done is not
     * already visible, so repeated calls do not make it flicker. The second plus button is not
     * touched here.
     */
    protected fun showDone() {

        mMenuButton.visibility = View.INVISIBLE
        mPlusButton.visibility = View.INVISIBLE
        mProgress.visibility = View.INVISIBLE
        mRefreshButton.visibility = View.INVISIBLE

        if (mDoneButton.visibility != View.VISIBLE) {
            mDoneButton.alpha = 0f
            mDoneButton.visibility = View.VISIBLE
            mDoneButton.animate().alpha(1f)
        }
    }

    protected fun showMenu() {

        mDoneButton.visibility = View.INVISIBLE
        mPlusButton.visibility = View.INVISIBLE
        mProgress.visibility = View.INVISIBLE
        mRefreshButton.visibility = View.INVISIBLE

        // Unlike showDone, this resets alpha to 0 and fades in again even if the button is already
        // visible.
        mMenuButton.alpha = 0f
        mMenuButton.visibility = View.VISIBLE
        mMenuButton.animate().alpha(1f)
    }

    protected fun showPlus() {
        mDoneButton.visibility = View.INVISIBLE
        mMenuButton.visibility = View.INVISIBLE
        mProgress.visibility = View.INVISIBLE
        mRefreshButton.visibility = View.INVISIBLE

        mPlusButton.alpha = 0f
        mPlusButton.visibility = View.VISIBLE
        mPlusButton.animate().alpha(1f)
    }

    /**
     * The second plus button sits outside the group that the other show methods switch between. No
     * show method and not hideAll change its visibility; only this method and hideSecondPlus do.
     */
    protected fun showSecondPlus() {

        if (mSecondPlusButton.visibility != View.VISIBLE) {
            mSecondPlusButton.alpha = 0f
            mSecondPlusButton.visibility = View.VISIBLE
            mSecondPlusButton.animate().alpha(1f)
        }

    }

    protected fun hideSecondPlus() {

        mSecondPlusButton.visibility = View.INVISIBLE
    }

    protected fun showRefresh() {

        mDoneButton.visibility = View.INVISIBLE
        mMenuButton.visibility = View.INVISIBLE
        mProgress.visibility = View.INVISIBLE
        mPlusButton.visibility = View.INVISIBLE

        mRefreshButton.alpha = 0f
        mRefreshButton.visibility = View.VISIBLE
        mRefreshButton.animate().alpha(1f)
    }

    protected fun showProgress() {

        mDoneButton.visibility = View.INVISIBLE
        mMenuButton.visibility = View.INVISIBLE
        mPlusButton.visibility = View.INVISIBLE
        mRefreshButton.visibility = View.INVISIBLE

        mProgress.alpha = 0f
        mProgress.visibility = View.VISIBLE
        mProgress.animate().alpha(1f)
    }

    /**
     * Leaves mSecondPlusButton as it is. Call hideSecondPlus separately to hide it.
     */
    protected fun hideAll() {
        mPlusButton.visibility = View.INVISIBLE
        mDoneButton.visibility = View.INVISIBLE
        mMenuButton.visibility = View.INVISIBLE
        mProgress.visibility = View.INVISIBLE
        mRefreshButton.visibility = View.INVISIBLE
    }

    //###########################
    //### HELPER METHOD PART ###
    protected fun setTextWithFadeAnimation(textView: TextView?, text: String) {
        val fadeOut = AlphaAnimation(1.0f, 0.0f)
        fadeOut.duration = 200
        fadeOut.repeatCount = 1
        fadeOut.repeatMode = Animation.REVERSE
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {
                textView?.visibility = View.VISIBLE
                textView?.text = text
            }

            override fun onAnimationEnd(animation: Animation?) {}
        })
        textView?.startAnimation(fadeOut)
    }

    //###########################
    //### EVENT HANDLING PART ###
    private val TAG = ActMultifunctional::class.java.simpleName


    /**
     * Only writes the event's message to the debug log, tagged with this class's simple name.
     */
    @Subscribe
    fun onEvent(aEventServerCheck : EventServerCheck) {
        Log.d(TAG, "got server check : " + aEventServerCheck.message)
    }

    @Subscribe
    fun onEvent(aEventRequestLogin: EventRequestLogin) {
        // Replaces the token in LocalStorage with an empty string when a login request event
        // arrives.
        LocalStorage.getInstance().setToken("")
    }

    /**
     * Passes this activity and the permission code unchanged to showRationalForPermissionRequest.
     */
    override fun showPermissionRationalDialogForPermission(permissionCode: Int) {
        showRationalForPermissionRequest(this, permissionCode)

    }


}
