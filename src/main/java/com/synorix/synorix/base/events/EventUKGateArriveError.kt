/*
 * Holds only a nullable integer code, so the code may be null.
 */
package com.synorix.synorix.base.events

class EventUKGateArriveError(val code: Int?)
