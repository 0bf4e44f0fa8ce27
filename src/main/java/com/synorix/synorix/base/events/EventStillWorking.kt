/*
 * Class with no fields, holding no state of its own.
 */
package com.synorix.synorix.base.events

class EventStillWorking
