package com.synorix.synorix.base.models

/**
 * Not a Room entity; every field has a default, so it can be built without arguments.
 */
class GateLog(var objectId: String = "", // Object Identifier
              var stamp: String = "", // Time Stamp
              var success: Boolean = false, // Success Identifier
              var userNumber: String = "", // User Number
              var displayName: String = "", // User Name
              var log: String = // Log Description
                      "")
