/*
 * Pairs a nullable integer code with a notification token string.
 */
package com.synorix.synorix.base.events

class EventNotificationToken(val code: Int?, val token: String)
