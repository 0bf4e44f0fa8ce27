/*
 * Wraps a single OPNetAPIRespSchedulerGroups response object as its only property.
 */
package com.synorix.synorix.base.events

import com.synorix.synorix.base.net.responses.OPNetAPIRespSchedulerGroups

class EventOPSchedulersReceived(
    val schedulers: OPNetAPIRespSchedulerGroups
)
