package com.synorix.synorix.base.events

/**
 * Posted whenever the server answers the server check.
 */
class EventServerCheck(val message: String)
