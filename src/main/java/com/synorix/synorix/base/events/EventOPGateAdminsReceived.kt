/*
 * Pairs a non-null result code with an ArrayListContacts list of admins.
 */
package com.synorix.synorix.base.events

import com.synorix.synorix.base.arraylists.ArrayListContacts

class EventOPGateAdminsReceived(
    val resultCode: Int,
    val listOfAdmins: ArrayListContacts
) {
}
