/*
 * Carries only the address of a gate, with no other data.
 */
package com.synorix.synorix.base.events

class EventGateUnableToOpen(val gateAddress: String)
