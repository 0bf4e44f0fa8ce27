/*
 * Declares an empty class, NetAPIResponse, with no properties or methods.
 */
package com.synorix.net.api

class NetAPIResponse
