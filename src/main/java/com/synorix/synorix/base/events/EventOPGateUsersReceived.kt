/*
 * Pairs a non-null result code with a mutable list of Contact objects.
 */
package com.synorix.synorix.base.events

import com.synorix.synorix.base.models.Contact

class EventOPGateUsersReceived(
    val resultCode: Int,
    val listContacts: MutableList<Contact>
)
