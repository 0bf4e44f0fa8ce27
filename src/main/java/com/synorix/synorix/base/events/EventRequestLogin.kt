/*
 * Class with no fields, so construction takes no arguments at all.
 */
package com.synorix.synorix.base.events

class EventRequestLogin
