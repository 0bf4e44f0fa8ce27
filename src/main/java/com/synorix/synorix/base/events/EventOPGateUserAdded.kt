/*
 * Holds a nullable code, the Contact involved, and an error string.
 */
package com.synorix.synorix.base.events

import com.synorix.synorix.base.models.Contact

class EventOPGateUserAdded(
    val code: Int?,
    val contact: Contact,
    val error: String
) {
}
