package com.synorix.synorix.base.net.responses

import java.io.Serializable

/**
 * The "userData" part of the gates answer; nothing reads its fields.
 */
class OPNetAPIRespUserData : Serializable
