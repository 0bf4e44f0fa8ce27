/*
 * Holds a nullable integer code and a non-null error string.
 */
package com.synorix.synorix.base.events

class EventOPGateUsersNotReceived(
    val code: Int?,
    val error: String
)
