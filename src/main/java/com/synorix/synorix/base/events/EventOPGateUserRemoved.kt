/*
 * The constructor takes code, error, then Contact, an order unlike the added-user event.
 */
package com.synorix.synorix.base.events

import com.synorix.synorix.base.models.Contact

class EventOPGateUserRemoved(
    val code: Int?,
    val error: String,
    val contact: Contact
) {
}
