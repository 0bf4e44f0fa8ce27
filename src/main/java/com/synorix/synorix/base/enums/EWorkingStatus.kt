/*
 * Six states in declared order, from not working through communicating to closing, with ordinals
 * following that order.
 */
package com.synorix.synorix.base.enums

enum class EWorkingStatus {
    WS_NOT_WORKING,
    WS_WAITING_FOR_BLUETOOTH,
    WS_TRYING_TO_CONNECT,
    WS_CONNECTED,
    WS_COMMUNICATING,
    WS_CLOSING,
}
