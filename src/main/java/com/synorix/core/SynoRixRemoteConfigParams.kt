/*
 * Key names used to read remote config values into local storage.
 */
package com.synorix.core

object SynoRixRemoteConfigParams {
    const val KEY_SCAN_DURATION = "scan_duration"
    const val KEY_MIN_RSSI = "min_rssi"
}
