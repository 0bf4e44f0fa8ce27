/*
 * Pairs a gate address with the gate status, both as strings.
 */
package com.synorix.synorix.base.events

class EventGateStatusRead (val gateAddress: String, val gateStatus: String)
