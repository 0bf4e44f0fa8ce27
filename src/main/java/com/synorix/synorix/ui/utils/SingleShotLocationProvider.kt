package com.synorix.synorix.ui.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

/**
 * Asks the platform for one location fix, from the network provider when it is on, else from GPS.
 */
object SingleShotLocationProvider {

    interface LocationCallback {
        fun onNewLocationAvailable(location: Location?)
    }

    /**
     * The caller holds the location permission and has checked that GPS is on.
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun requestSingleUpdate(aContext: Context?, aCallback: LocationCallback) {
        val locationManager = aContext?.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return
        val provider = if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) LocationManager.NETWORK_PROVIDER else LocationManager.GPS_PROVIDER
        locationManager.requestSingleUpdate(provider, object : LocationListener {
            override fun onLocationChanged(location: Location) {
                aCallback.onNewLocationAvailable(location)
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

            override fun onProviderEnabled(provider: String) {}

            override fun onProviderDisabled(provider: String) {}
        }, Looper.getMainLooper())
    }
}
