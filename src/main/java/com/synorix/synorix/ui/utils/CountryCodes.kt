/*
 * Maps the second comma-separated field of each country-code resource entry to its first; a
 * repeated key keeps the last entry.
 */
package com.synorix.synorix.ui.utils

import android.content.Context

import com.synorix.synorix.ui.R

object CountryCodes {
    fun getMap(context: Context): Map<String, String> {
        return context.getResources().getStringArray(R.array.arrCountryCodes).map {
            it.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
        }.associateBy({ it.get(1) }, { it.get(0) })
    }

}
