/*
 * Mutable contact record whose defaults are id -1, empty strings and not admin.
 */
package com.synorix.synorix.base.models

class Contact(var raw_id: Long = -1, var identifier: String = "", var name: String = "", var phone_number: String = "", var isAdmin: Boolean = false) {
    val phoneNumberDigits: String
        get() {
            // Only one leading plus is removed, so "+4412" gives "4412"; other characters stay.
            if (phone_number.startsWith("+"))
                return phone_number.substring(1)
            return phone_number
        }
}
