package com.synorix.synorix.base.net.responses

import java.io.Serializable

/**
 * One entry of a gate's "adminUsers"; nothing reads its fields.
 */
class OPNetAPIRespAdminUser : Serializable
