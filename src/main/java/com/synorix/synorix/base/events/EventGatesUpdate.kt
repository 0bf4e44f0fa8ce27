/*
 * Class with no fields, carrying no data beyond its own type.
 */
package com.synorix.synorix.base.events

class EventGatesUpdate
