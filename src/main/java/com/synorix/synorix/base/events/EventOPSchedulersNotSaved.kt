/*
 * Holds a result code, a message and a detail string, none of which may be null.
 */
package com.synorix.synorix.base.events

class EventOPSchedulersNotSaved(val resultCode: Int, val message: String, val detail: String)
