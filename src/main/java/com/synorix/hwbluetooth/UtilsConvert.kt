/*
 * Converts a device identifier into a colon-separated address with a fixed prefix, and such an
 * address into a short name.
 */
package com.synorix.hwbluetooth

object UtilsConvert {

    /**
     * An identifier ending "a1b2c3" yields "7C:6B:52:A1:B2:C3"; an identifier under six characters
     * throws.
     */
    fun getAddress(aDeviceIdentifier: String): String {

        var address  = "7C:6B:52:"
        address += aDeviceIdentifier.substring(aDeviceIdentifier.length - 6, aDeviceIdentifier.length - 4)
        address += ":"
        address += aDeviceIdentifier.substring(aDeviceIdentifier.length - 4, aDeviceIdentifier.length - 2)
        address += ":"
        address += aDeviceIdentifier.substring(aDeviceIdentifier.length - 2, aDeviceIdentifier.length)
        address = address.toUpperCase()

        return address
    }

    /**
     * Needs at least 17 characters; that address yields "OBA1B2C3".
     */
    fun getName(aAddress: String): String {

        var name = "OB"
        name += aAddress.substring(9, 11)
        name += aAddress.substring(12, 14)
        name += aAddress.substring(15, 17)

        return name
    }
}
