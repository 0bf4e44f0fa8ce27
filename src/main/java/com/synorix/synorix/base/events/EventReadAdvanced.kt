/*
 * Holds a gate address and identifier plus a toggle-mode flag and an integer relay pulse width.
 */
package com.synorix.synorix.base.events

class EventReadAdvanced(
    val address: String,
    val gateIdentifier: String,
    val useToggleMode: Boolean,
    val valueRelayPulseWidth: Int
)
