/*
 * The body of a change-address call, whose three fields Gson writes under these keys;
 * OPNetworkAPI.callChangeGateAddress sends it and also hands the same object to its callback.
 */
package com.synorix.synorix.base.net.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The address text may be null, but latitude and longitude are primitives, so they are always
 * written.
 */
class OPNetAPIReqChangeGateAddress(aAddress: String?, aLatitude: Double, aLongitude: Double) : Serializable {

    @Expose
    @SerializedName("address")
    var address: String? = aAddress

    @Expose
    @SerializedName("latitude")
    var latitude: Double = aLatitude

    @Expose
    @SerializedName("longitude")
    var longitude: Double = aLongitude

    override fun toString(): String {
        return "OPNetAPIReqChangeGateAddress(address=$address, latitude=$latitude, longitude=$longitude)"
    }
}
