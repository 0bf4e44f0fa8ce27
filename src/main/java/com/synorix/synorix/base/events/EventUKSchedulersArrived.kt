/*
 * Wraps a Gson JsonObject result; the class holds no other state.
 */
package com.synorix.synorix.base.events

import com.google.gson.JsonObject

class EventUKSchedulersArrived(val result: JsonObject)
