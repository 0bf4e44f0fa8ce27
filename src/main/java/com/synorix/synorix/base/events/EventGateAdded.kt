/*
 * Holds a nullable integer code with a non-null error string.
 */
package com.synorix.synorix.base.events

class EventGateAdded(val code: Int?, val error: String)
