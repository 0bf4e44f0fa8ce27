package com.synorix.synorix.base.net.requests

/**
 * The gates request has no body: the token travels in the "token" header.
 */
class OPNetAPIReqGates(val token: String)
