/*
 * Pairs a nullable integer code with a gate registration flag.
 */
package com.synorix.synorix.base.events

class EventGateIsRegistered(val code: Int?, val gateIsRegistered: Boolean)
