/*
 * Class with no fields, so instances differ only by identity, not content.
 */
package com.synorix.synorix.base.events

class EventOPConfigSaved
