/*
 * Holds a mutable username that stays null until a caller assigns it.
 */
package com.synorix.synorix.base.events

class EventUserLoginComplete {
    var username: String? = null
}
