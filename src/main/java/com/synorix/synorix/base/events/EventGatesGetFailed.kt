/*
 * Class with no fields, so its type alone is the whole message.
 */
package com.synorix.synorix.base.events

class EventGatesGetFailed
