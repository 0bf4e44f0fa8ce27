/*
 * Bundles a working status with the gate address and identifier strings.
 */
package com.synorix.synorix.base.events

import com.synorix.synorix.base.enums.EWorkingStatus

public class EventWorkingStatus(val eWorkingStatus: EWorkingStatus, val gateAddress: String, val gateIdentifier: String)
