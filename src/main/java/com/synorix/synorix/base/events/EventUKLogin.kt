/*
 * Holds a nullable Int code, so callers must handle a null value.
 */
package com.synorix.synorix.base.events

class EventUKLogin(val code: Int?)
