/*
 * Describes one gate as Gson reads it from JSON: its ids, name, address, due date, production code
 * and a location split into country, city, building, level, room and range. Every value, the due
 * date and update time included, is kept as a String, so callers must parse them themselves. All
 * fields are nullable and start as null, so a key missing from the JSON leaves its field null.
 * Gson creates these objects as the elements of the list in NetAPIRespGates.
 */
package com.synorix.synorix.base.net.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class NetAPIRespGate : Serializable{
    @Expose
    @SerializedName("updatedAt")
    var updatedAt: String? = null

    @Expose
    @SerializedName("objectId")
    var objectId: String? = null

    @Expose
    @SerializedName("identifier")
    var identifier: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("address")
    var address: String? = null

    @Expose
    @SerializedName("dueDate")
    var dueDate: String? = null

    @Expose
    @SerializedName("productionCode")
    var productionCode: String? = null

    /**
     * The location JSON keys keep the loc_ prefix with an underscore, while the Kotlin names drop
     * the underscore, so only the annotations link them.
     */
    @Expose
    @SerializedName("loc_Country")
    var locCountry: String? = null

    @Expose
    @SerializedName("loc_City")
    var locCity: String? = null

    @Expose
    @SerializedName("loc_Building")
    var locBuilding: String? = null

    @Expose
    @SerializedName("loc_Level")
    var locLevel: String? = null

    @Expose
    @SerializedName("loc_Room")
    var locRoom: String? = null

    @Expose
    @SerializedName("loc_Range")
    var locRange: String? = null

    /**
     * Gson uses this empty constructor and then sets each field it finds in the JSON.
     */
    constructor()

    /**
     * Every argument must be non-null, and each one is copied into the property of the same name.
     */
    constructor(
        updatedAt: String, objectId: String, identifier: String,
        name: String, address: String, dueDate: String, productionCode: String,
        locCountry: String, locCity: String, locBuilding: String, locLevel: String,
        locRoom: String, locRange: String
    ) {
        this.updatedAt = updatedAt
        this.objectId = objectId
        this.identifier = identifier
        this.name = name
        this.address = address
        this.dueDate = dueDate
        this.productionCode = productionCode
        this.locCountry = locCountry
        this.locCity = locCity
        this.locBuilding = locBuilding
        this.locLevel = locLevel
        this.locRoom = locRoom
        this.locRange = locRange
    }

    companion object {
        private const val serialVersionUID = 1963286501225508416L
    }
}
