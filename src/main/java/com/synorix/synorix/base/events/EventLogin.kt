/*
 * Pairs a nullable integer code with a non-null token string.
 */
package com.synorix.synorix.base.events

class EventLogin(val code: Int?, val token: String)
