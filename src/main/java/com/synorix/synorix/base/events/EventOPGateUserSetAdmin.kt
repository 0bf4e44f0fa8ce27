/*
 * Holds a nullable code, an error string and the affected Contact.
 */
package com.synorix.synorix.base.events

import com.synorix.synorix.base.models.Contact

class EventOPGateUserSetAdmin(
    val code: Int?,
    val error: String,
    val contact: Contact
)
