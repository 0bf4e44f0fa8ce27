/*
 * Wraps a Gson JsonObject result that is not parsed into typed fields.
 */
package com.synorix.synorix.base.events

import com.google.gson.JsonObject

class EventUKGateArrived(val result: JsonObject)
