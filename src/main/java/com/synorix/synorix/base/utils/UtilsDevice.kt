package com.synorix.synorix.base.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import java.util.HashMap

/**
 * Static Class with methods to see any information about user devices</br>
 */
object UtilsDevice {

    /**
     * Gets details about the devices were running this app on
     */
    val deviceDetails: Bundle
        get() {
            // A new Bundle is built on every access; keys are fixed strings, including the
            // spelling "manufacture".
            val deviceDetails = Bundle()
            deviceDetails.putInt("os_api", Build.VERSION.SDK_INT)
            deviceDetails.putString("os_release", Build.VERSION.RELEASE)
            deviceDetails.putString("os_codename", Build.VERSION.CODENAME)
            deviceDetails.putString("device", Build.DEVICE)
            deviceDetails.putString("brand", Build.BRAND)
            deviceDetails.putString("manufacture", Build.MANUFACTURER)
            deviceDetails.putString("board", Build.BOARD)
            deviceDetails.putString("model", Build.MODEL)
            deviceDetails.putString("id", Build.ID)
            deviceDetails.putString("product", Build.PRODUCT)
            deviceDetails.putString("tags", Build.TAGS)
            return deviceDetails
        }

    /**
     * Get information about the current app version
     *
     * @param aContext context to get the info with
     * @return contains name and version code
     */
    fun getAppVersions(aContext: Context): HashMap<String, String> {
        val returnMap = HashMap<String, String>()

        // Looking up this app's own package should not fail, but on NameNotFoundException the map
        // is returned partially filled or empty, so callers must allow missing "name" or "code".
        try {
            val packageInfo = aContext.getPackageManager()
                    .getPackageInfo(aContext.getPackageName(), 0)

            val version = packageInfo.versionName
            returnMap["name"] = version

            // longVersionCode exists only from API 28 (P), where the int versionCode is
            // deprecated; older devices fall back to the int value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                returnMap["code"] = packageInfo.longVersionCode.toString()
            } else {
                returnMap["code"] = packageInfo.versionCode.toString()
            }
        } catch (aE: PackageManager.NameNotFoundException) {
            //ignored, whatever was collected so far is returned
        }

        return returnMap
    }
}
