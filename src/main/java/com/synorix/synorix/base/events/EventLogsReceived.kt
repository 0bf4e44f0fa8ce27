/*
 * Wraps a mutable list of GateLog entries in one read-only property.
 */
package com.synorix.synorix.base.events

import com.synorix.synorix.base.models.GateLog

class EventLogsReceived(val listLogs: MutableList<GateLog>)
