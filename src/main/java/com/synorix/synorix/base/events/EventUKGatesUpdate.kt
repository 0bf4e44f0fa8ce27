/*
 * Carries no data; the class type alone is its whole content.
 */
package com.synorix.synorix.base.events

class EventUKGatesUpdate
