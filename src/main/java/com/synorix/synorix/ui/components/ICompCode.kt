/*
 * Callback for receiving an entered numeric code, which may be null.
 */
package com.synorix.synorix.ui.components

interface ICompCode {
    fun onCodeFilled(aCode: Int?)
}
