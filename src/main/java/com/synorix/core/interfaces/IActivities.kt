package com.synorix.core.interfaces

import android.content.Context

/**
 * Navigation the flavour's Application provides to the shared activities.
 */
interface IActivities {
    fun goToGates(aContext: Context?)
}
