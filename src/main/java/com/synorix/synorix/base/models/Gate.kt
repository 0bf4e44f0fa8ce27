/*
 * Models a gate as a Room entity keyed by identifier, with columns for name, address, due date,
 * production code and six location parts. The signal strength rssi is not stored and starts at
 * -100 on each new object. Room builds rows through the no-argument constructor and then sets each
 * column property, while code can call the overloaded full constructor. update merges another
 * gate's stored values into this one and reports whether any changed.
 */
package com.synorix.synorix.base.models

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

/**
 * With no table name given, Room names the table after the class.
 */
@Entity
data class Gate @Ignore @JvmOverloads constructor(
        @PrimaryKey @ColumnInfo(name = "identifier") var identifier:String,

        @ColumnInfo(name = "name") var name:String? = null,
        @ColumnInfo(name = "address") var address:String? = null,
        @ColumnInfo(name = "due_date") var dueDate:String? = null,
        @ColumnInfo(name = "production_code") var productionCode:String? = null,

        @ColumnInfo(name = "loc_country") var locCountry:String = "",
        @ColumnInfo(name = "loc_city") var locCity:String = "",
        @ColumnInfo(name = "loc_building") var locBuilding:String = "",
        @ColumnInfo(name = "loc_level") var locLevel:String = "",
        @ColumnInfo(name = "loc_room") var locRoom:String = "",
        @ColumnInfo(name = "loc_range") var locRange:String = "",

        @Ignore var rssi:Int = -100
) {
    constructor() : this("")

    /**
     * Copies every value except identifier and rssi from aGate where it differs.
     * Returns true if at least one value changed, else false.
     */
    fun update(aGate: Gate):Boolean {
        // Each branch can only set result to true, and no branch returns early, so every differing
        // field is copied even after the first change.
        var result = false

        // name, address, dueDate and productionCode may be null on either gate, so they compare
        // with null-safe equality.
        if (name != aGate.name) {
            name = aGate.name
            result = true
        }

        if (address != aGate.address) {
            address = aGate.address
            result = true
        }

        if(dueDate != aGate.dueDate) {
            dueDate = aGate.dueDate
            result = true
        }

        if(productionCode != aGate.productionCode) {
            productionCode = aGate.productionCode
            result = true
        }

        // The location fields are non-null, so compareTo is safe here; "Oslo" against "Bergen"
        // gives a nonzero result, so the city is copied.
        if(locCountry.compareTo(aGate.locCountry) != 0) {
            locCountry = aGate.locCountry
            result = true
        }

        if(locCity.compareTo(aGate.locCity) != 0) {
            locCity = aGate.locCity
            result = true
        }

        if(locBuilding.compareTo(aGate.locBuilding) != 0) {
            locBuilding = aGate.locBuilding
            result = true
        }

        if(locLevel.compareTo(aGate.locLevel) != 0) {
            locLevel = aGate.locLevel
            result = true
        }

        if(locRoom.compareTo(aGate.locRoom) != 0) {
            locRoom = aGate.locRoom
            result = true
        }

        if(locRange.compareTo(aGate.locRange) != 0) {
            locRange = aGate.locRange
            result = true
        }

        return result
    }
}
