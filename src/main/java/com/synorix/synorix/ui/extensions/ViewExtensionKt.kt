/*
 * Adds fade-out and fade-in helpers to any View using alpha animations, with 400 ms defaults for
 * the short forms. Each helper cancels the view's current animation before starting its own.
 */
@file:JvmName("ViewExtensionKt")

package com.synorix.synorix.ui.extensions

import android.support.annotation.UiThread
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

@UiThread
fun View.fadeOut() {
    fadeOut(400, null)
}

@UiThread
fun View.fadeIn() {
    fadeIn(400)
}

@UiThread
fun View.fadeOut(duration: Long, listener: Animation.AnimationListener?) {
    // Clearing first keeps a running fade from overlapping the new one.
    clearAnimation()

    val fadeOut = AlphaAnimation(1.0f, 0.0f)
    fadeOut.duration = duration

    if (listener != null) {
        fadeOut.setAnimationListener(listener)
    }

    startAnimation(fadeOut)
}

@UiThread
fun View.fadeIn(duration: Long) {
    clearAnimation()

    val fadeIn = AlphaAnimation(0.0f, 1.0f)
    fadeIn.duration = duration

    startAnimation(fadeIn)
}
