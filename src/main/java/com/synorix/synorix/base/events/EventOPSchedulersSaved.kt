/*
 * Wraps a single OPNetAPIRespSetGateScheduler response object as its only property.
 */
package com.synorix.synorix.base.events

import com.synorix.synorix.base.net.responses.OPNetAPIRespSetGateScheduler

class EventOPSchedulersSaved(
    val schedulers: OPNetAPIRespSetGateScheduler
)
