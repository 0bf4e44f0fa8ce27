/*
 * Wraps a mutable list of Gate objects in one read-only property.
 */
package com.synorix.synorix.base.events

import com.synorix.synorix.base.models.Gate

class EventGatesReceived(val listGates: MutableList<Gate>)
