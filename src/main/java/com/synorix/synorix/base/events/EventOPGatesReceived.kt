/*
 * Wraps a mutable list of OPGate objects in a single property.
 */
package com.synorix.synorix.base.events

import com.synorix.synorix.base.models.OPGate

class EventOPGatesReceived(
    val listGates: MutableList<OPGate>
) {
}
