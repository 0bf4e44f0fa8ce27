package com.synorix.synorix.ui.extensions

import android.support.annotation.AnimRes
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

/**
 * Adds the fragment under the tag unless the state is already saved; with allowStateLoss the
 * commit happens anyway.
 */
fun AppCompatActivity.addFragmentSafely(fragment: Fragment, tag: String, allowStateLoss: Boolean = false,
                                        @IdRes containerViewId: Int) {
    val transaction = supportFragmentManager.beginTransaction().add(containerViewId, fragment, tag)
    if (!supportFragmentManager.isStateSaved) {
        transaction.commit()
    } else if (allowStateLoss) {
        transaction.commitAllowingStateLoss()
    }
}

/**
 * Replaces the container's fragment and puts the step on the back stack under the tag, so
 * onBackPressed can read the entry names.
 */
fun AppCompatActivity.replaceFragmentSafely(fragment: Fragment, tag: String, allowStateLoss: Boolean = false,
                                            @IdRes containerViewId: Int,
                                            @AnimRes enterAnimation: Int, @AnimRes exitAnimation: Int,
                                            @AnimRes popEnterAnimation: Int, @AnimRes popExitAnimation: Int) {
    val transaction = supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation)
            .replace(containerViewId, fragment, tag)
            .addToBackStack(tag)
    if (!supportFragmentManager.isStateSaved) {
        transaction.commit()
    } else if (allowStateLoss) {
        transaction.commitAllowingStateLoss()
    }
}
