/*
 * Pairs a gate identifier string with a log text string.
 */
package com.synorix.synorix.base.events

class EventGateLog(val gateIdentifier: String, val log: String)
