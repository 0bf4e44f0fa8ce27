/*
 * Carries one non-null string naming the selected building.
 */
package com.synorix.synorix.base.events

class EventSelectBuilding(
    val selectedBuilding: String
)
