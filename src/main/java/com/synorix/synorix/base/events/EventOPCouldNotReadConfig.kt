/*
 * Class with no fields, holding no error code or message.
 */
package com.synorix.synorix.base.events

class EventOPCouldNotReadConfig
