package com.synorix.core.utils

import android.content.Context
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.synorix.core.AppBase
import java.util.Locale

object UtilSystem {

    // region public methods

    /**
     * Is network available right now
     * @return true when network is available, otherwise false
     */
    fun isNetworkAvailable(): Boolean {
        // Throws when APP_INSTANCE has not been set yet.
        val connectivityManager = AppBase.APP_INSTANCE!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no active network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Show keyboard to be able to type something in the focused field
     */
    fun showKeyboard(aView: View) {
        val imm = aView.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
        imm.showSoftInput(aView, InputMethodManager.SHOW_FORCED)
    }

    /**
     * Hide soft input
     */
    fun hideKeyboard(aView: View) {
        val imm = aView.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(aView.windowToken, 0)
    }

    /**
     * Make part of the text which matches textToBold bold
     * @param text Source text
     * @param textToBold Text which should be highlighted
     */
    fun makeSectionOfTextBold(text: String, textToBold: String): SpannableStringBuilder {
        val span = SpannableStringBuilder()

        // Empty or blank textToBold, including control characters only, returns an unstyled copy
        // of text.
        if (textToBold.length > 0 && textToBold.trim { it <= ' ' } != "") {
            // lower case
            val spannableText = text.toLowerCase(Locale.US)
            val spannableTextToBold = textToBold.toLowerCase(Locale.US)

            // Only the first match is styled.
            val start = spannableText.indexOf(spannableTextToBold)
            val end = start + spannableTextToBold.length

            if (start < 0 || end < 0) {
                // text to bold not found
                return span.append(text)
            }

            // bold area
            if (start >= 0 && end >= 0) {
                // exists
                span.append(text)
                span.setSpan(StyleSpan(Typeface.BOLD), start, end, 0)
                span.setSpan(UnderlineSpan(), start, end, 0)
            }
        } else {
            span.append(text)
        }

        return span
    }
    /**
     * Get file name from full path without its extension
     * @param aFullFileName Full path and filename
     * @return File name
     */
    fun getFileNameFromPath(aFullFileName: String): String {
        // Without a slash this gives 0. For example, "/a/b/file.txt" gives start 5 and end 9,
        // which returns "file".
        val startIndex = aFullFileName.lastIndexOf("/") + 1
        // no extension in the file name part: take the rest of the path
        val endIndex = aFullFileName.lastIndexOf(".").let { if (it < startIndex) aFullFileName.length else it }
        // A name starting with a dot, such as "/a/.hidden", returns an empty string.
        return aFullFileName.substring(startIndex, endIndex)
    }
    // endregion

}
