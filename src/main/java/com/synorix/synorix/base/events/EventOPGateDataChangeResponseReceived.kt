/*
 * Holds two flags: whether the data changed, and whether the change concerns name data.
 */
package com.synorix.synorix.base.events

class EventOPGateDataChangeResponseReceived(
    val didDataChanged: Boolean,
    val isNameData: Boolean
)
