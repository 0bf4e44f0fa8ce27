/*
 * Class with no fields and no behavior of its own.
 */
package com.synorix.synorix.base.events

class EventLogsFailed
