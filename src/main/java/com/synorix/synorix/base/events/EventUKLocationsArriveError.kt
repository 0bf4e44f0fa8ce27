/*
 * Holds a nullable Int error code, which may be null when absent.
 */
package com.synorix.synorix.base.events

class EventUKLocationsArriveError(val code: Int?)
