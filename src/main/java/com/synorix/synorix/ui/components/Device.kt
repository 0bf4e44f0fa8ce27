/*
 * Plain holder for a device's optional name and address.
 */
package com.synorix.synorix.ui.components

class Device {
    var name: String? = null
    var address: String? = null
}
