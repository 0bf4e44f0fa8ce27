/*
 * Pairs a gate identifier string with an integer result value.
 */
package com.synorix.synorix.base.events

class EventUKGateAccessArrived(val gateIdentifier: String, val result: Int)
