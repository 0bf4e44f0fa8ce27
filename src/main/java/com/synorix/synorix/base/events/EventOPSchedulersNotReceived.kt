/*
 * Both the error code and the message are nullable, so either may be absent.
 */
package com.synorix.synorix.base.events

class EventOPSchedulersNotReceived(
    val errorCode: Int?,
    val message: String?
)
