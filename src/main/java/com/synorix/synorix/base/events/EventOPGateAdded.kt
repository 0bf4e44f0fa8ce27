/*
 * Pairs a nullable integer code with a non-null error string.
 */
package com.synorix.synorix.base.events

class EventOPGateAdded(val code: Int?, val error: String)
