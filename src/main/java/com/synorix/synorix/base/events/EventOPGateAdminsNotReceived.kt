/*
 * Holds a nullable integer code and a non-null error string for the admins request.
 */
package com.synorix.synorix.base.events

class EventOPGateAdminsNotReceived(val code: Int?, val error: String)
