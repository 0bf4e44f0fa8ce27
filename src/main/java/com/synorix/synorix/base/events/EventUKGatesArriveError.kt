/*
 * Holds a single nullable integer code and nothing else.
 */
package com.synorix.synorix.base.events

class EventUKGatesArriveError(val code: Int?)
