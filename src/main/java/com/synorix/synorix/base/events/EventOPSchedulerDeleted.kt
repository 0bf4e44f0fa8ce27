/*
 * Holds the deleted scheduler response, a deletion flag and an adapter list position.
 */
package com.synorix.synorix.base.events

import com.synorix.synorix.base.net.responses.OPNetAPIRespScheduler

class EventOPSchedulerDeleted(
    val deletedScheduler: OPNetAPIRespScheduler,
    val isDeleted: Boolean,
    val adapterPosition: Int
)
