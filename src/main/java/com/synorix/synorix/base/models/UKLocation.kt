/*
 * A location record that Room stores in the "location" table and Gson maps to JSON, with the same
 * snake_case key used for each column and JSON field. update merges another record into this one,
 * one field at a time. It copies any value that differs, changes nothing else, and returns whether
 * at least one field was replaced. It never compares or changes id or floors.
 */
package com.synorix.synorix.base.models

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so an empty instance has id "" and null in every
 * other field.
 */
@Entity(tableName = "location")
data class UKLocation @Ignore @JvmOverloads constructor(

        @Expose
        @SerializedName("id")
        @ColumnInfo(name = "id")
        @PrimaryKey
        var id: String = "",

        @Expose
        @SerializedName("name")
        @ColumnInfo(name = "name")
        var name: String? = null,

        @Expose
        @SerializedName("gps_latitude")
        @ColumnInfo(name = "gps_latitude")
        var gpsLatitude: Double? = null,

        @Expose
        @SerializedName("gps_longitude")
        @ColumnInfo(name = "gps_longitude")
        var gpsLongitude: Double? = null,

        @Expose
        @SerializedName("address_country")
        @ColumnInfo(name = "address_country")
        var addressCountry: String? = null,

        @Expose
        @SerializedName("address_state")
        @ColumnInfo(name = "address_state")
        var addressState: String? = null,

        @Expose
        @SerializedName("address_city")
        @ColumnInfo(name = "address_city")
        var addressCity: String? = null,

        @Expose
        @SerializedName("address_street")
        @ColumnInfo(name = "address_street")
        var addressStreet: String? = null,

        @Expose
        @SerializedName("address_number")
        @ColumnInfo(name = "address_number")
        var addressNumber: String? = null,

        @Expose
        @SerializedName("address_zip_code")
        @ColumnInfo(name = "address_zip_code")
        var addressZipCode: String? = null,

        @Expose
        @SerializedName("floors")
        @ColumnInfo(name = "floors")
        var floors: List<String>? = null,

        @Expose
        @SerializedName("created_at")
        @ColumnInfo(name = "created_at")
        var createdAt: String? = null,

        @Expose
        @SerializedName("updated_at")
        @ColumnInfo(name = "updated_at")
        var updatedAt: String? = null
) {

    // The incoming record overwrites this one field by field, and the result is true if anything
    // changed. The !! calls throw NullPointerException unless both records have non-null name,
    // addressCountry and addressState, and aLocation has non-null gpsLatitude and gpsLongitude.
    // Every field from addressCity onward may be null on either side.
    fun update(aLocation: UKLocation) : Boolean {

        // This flag is set by any branch that assigns a field. Checking does not stop at the first
        // difference, so every field is compared and copied.
        var isUpdated  = false

        // String.compareTo is case-sensitive and returns 0 only for equal text, so "Depot" and
        // "depot" count as a change.
        if (0 != name!!.compareTo(aLocation.name!!)) {
            isUpdated = true
            name = aLocation.name
        }

        // A nullable Double is compared with equals, so a null local latitude differs from an
        // incoming 51.5 and is replaced.
        if (gpsLatitude != aLocation.gpsLatitude!!) {
            isUpdated = true
            gpsLatitude = aLocation.gpsLatitude
        }

        // This uses the same rule as latitude. A local null is overwritten, but an incoming null
        // throws before the comparison.
        if (gpsLongitude != aLocation.gpsLongitude!!) {
            isUpdated = true
            gpsLongitude = aLocation.gpsLongitude
        }

        // Country and state use the strict non-null string comparison, like name.
        if (0 != addressCountry!!.compareTo(aLocation.addressCountry!!)) {
            isUpdated = true
            addressCountry = aLocation.addressCountry
        }

        if (0 != addressState!!.compareTo(aLocation.addressState!!)) {
            isUpdated = true
            addressState = aLocation.addressState
        }

        // This three-way check handles null on either side. If both values are set, they are
        // compared as text. A local value with an incoming null is cleared. A local null with an
        // incoming value is filled. If both are null, nothing changes.
        if (addressCity != null) {
            if (aLocation.addressCity != null) {
                if (0 != addressCity!!.compareTo(aLocation.addressCity!!)) {
                    isUpdated = true
                    addressCity = aLocation.addressCity
                }
            } else {
                // An incoming null counts as a change, so a missing field in aLocation erases the
                // stored value.
                isUpdated = true
                addressCity = aLocation.addressCity
            }
        } else {
            if (aLocation.addressCity != null) {
                isUpdated = true
                addressCity = aLocation.addressCity
            }
        }

        // The street uses the same null-aware pattern as the city.
        if (addressStreet != null) {
            if (aLocation.addressStreet != null) {
                if (0 != addressStreet!!.compareTo(aLocation.addressStreet!!)) {
                    isUpdated = true
                    addressStreet = aLocation.addressStreet
                }
            } else {
                isUpdated = true
                addressStreet = aLocation.addressStreet
            }
        } else {
            if (aLocation.addressStreet != null) {
                isUpdated = true
                addressStreet = aLocation.addressStreet
            }
        }

        // The house number is compared as a string, so "07" and "7" differ.
        if (addressNumber != null) {
            if (aLocation.addressNumber != null) {
                if (0 != addressNumber!!.compareTo(aLocation.addressNumber!!)) {
                    isUpdated = true
                    addressNumber = aLocation.addressNumber
                }
            } else {
                isUpdated = true
                addressNumber = aLocation.addressNumber
            }
        } else {
            if (aLocation.addressNumber != null) {
                isUpdated = true
                addressNumber = aLocation.addressNumber
            }
        }

        // The zip code follows the same null-aware copy-and-flag pattern.
        if (addressZipCode != null) {
            if (aLocation.addressZipCode != null) {
                if (0 != addressZipCode!!.compareTo(aLocation.addressZipCode!!)) {
                    isUpdated = true
                    addressZipCode = aLocation.addressZipCode
                }
            } else {
                isUpdated = true
                addressZipCode = aLocation.addressZipCode
            }
        } else {
            if (aLocation.addressZipCode != null) {
                isUpdated = true
                addressZipCode = aLocation.addressZipCode
            }
        }

        // Timestamps are compared as plain text without parsing, so the same instant in two
        // formats counts as a change.
        if (createdAt != null) {
            if (aLocation.createdAt != null) {
                if (0 != createdAt!!.compareTo(aLocation.createdAt!!)) {
                    isUpdated = true
                    createdAt = aLocation.createdAt
                }
            } else {
                isUpdated = true
                createdAt = aLocation.createdAt
            }
        } else {
            if (aLocation.createdAt != null) {
                isUpdated = true
                createdAt = aLocation.createdAt
            }
        }

        // updatedAt usually differs after a server-side edit, which on its own makes update return
        // true.
        if (updatedAt != null) {
            if (aLocation.updatedAt != null) {
                if (0 != updatedAt!!.compareTo(aLocation.updatedAt!!)) {
                    isUpdated = true
                    updatedAt = aLocation.updatedAt
                }
            } else {
                isUpdated = true
                updatedAt = aLocation.updatedAt
            }
        } else {
            if (aLocation.updatedAt != null) {
                isUpdated = true
                updatedAt = aLocation.updatedAt
            }
        }

        // The result is false only when every compared field already matched, for example when a
        // record is merged with an equal copy.
        return isUpdated
    }
}
