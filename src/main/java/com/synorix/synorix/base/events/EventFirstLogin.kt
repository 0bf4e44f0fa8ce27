/*
 * Holds a nullable integer code together with a required phone number string.
 */
package com.synorix.synorix.base.events

class EventFirstLogin(
    val code: Int?,
    val phoneNumber: String
)
