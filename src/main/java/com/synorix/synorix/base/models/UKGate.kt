/*
 * A gate record that Room stores in the "gate" table and Gson reads and writes as JSON, with each
 * property under the same snake_case name in both. The update method merges another gate's values
 * into this instance and returns true if any compared field changed.
 */
package com.synorix.synorix.base.models

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "gate")
data class UKGate @Ignore @JvmOverloads constructor(
        @PrimaryKey
        @ColumnInfo(name = "identifier")
        @SerializedName("identifier")
        @Expose
        var identifier: String = "",

        @ColumnInfo(name = "updated_at")
        @SerializedName("updated_at")
        @Expose
        var updatedAt: String? = null,

        @ColumnInfo(name = "name")
        @SerializedName("name")
        @Expose
        var name: String? = null,

        @ColumnInfo(name = "due_date")
        @SerializedName("due_date")
        @Expose
        var dueDate: String? = null,

        @ColumnInfo(name = "is_admin")
        @SerializedName("is_admin")
        @Expose
        var isAdmin: Boolean? = null,

        @ColumnInfo(name = "server_check")
        @SerializedName("server_check")
        @Expose
        var serverCheck: Boolean? = null,

        @ColumnInfo(name = "floor")
        @SerializedName("floor")
        @Expose
        var floor: String? = null,

        @ColumnInfo(name = "color")
        @SerializedName("color")
        @Expose
        var color: String? = null,

        @ColumnInfo(name = "url_image")
        @SerializedName("url_image")
        @Expose
        var urlImage: String? = null,

        @ColumnInfo(name = "location_id")
        @SerializedName("location_id")
        @Expose
        var locationId: String? = null,

        @ColumnInfo(name = "schedulers_id")
        @SerializedName("schedulers_id")
        @Expose
        var schedulersId: List<String>? = null
) {
    // Copies the differing fields from aGate; returns true if anything changed.
    fun update(aGate: UKGate): Boolean {
        // The flag starts false and is never reset, so a single differing field anywhere makes the
        // method return true.
        var anIsForceReloadView = false

        // Name must be non-null on both gates, or !! throws NullPointerException. No field has been
        // overwritten yet at that point.
        if (this.name!!.compareTo(aGate.name!!) != 0) {
            this.name = aGate.name
            anIsForceReloadView = true
        }

        // Both values set: the other's value is copied only if the strings differ. Only this one
        // set: it is cleared to null. Only the other set: it is copied. Both null: nothing
        // changes. For example, "2020-01-01" against null sets dueDate to null and marks a change.
        if (this.dueDate != null) {
            if (aGate.dueDate != null) {
                if (this.dueDate!!.compareTo(aGate.dueDate!!) != 0) {
                    this.dueDate = aGate.dueDate
                    anIsForceReloadView = true
                }
            } else {
                this.dueDate = aGate.dueDate
                anIsForceReloadView = true
            }
        } else if (aGate.dueDate != null) {
            this.dueDate = aGate.dueDate
            anIsForceReloadView = true
        }

        // aGate.isAdmin must be non-null here, and the same holds for serverCheck below. A throw
        // at this point leaves name and dueDate already overwritten.
        if (this.isAdmin != aGate.isAdmin!!) {
            this.isAdmin = aGate.isAdmin
            anIsForceReloadView = true
        }

        if (this.serverCheck != aGate.serverCheck!!) {
            this.serverCheck = aGate.serverCheck
            anIsForceReloadView = true
        }

        // The == operator is null-safe, so a change from null to a value, or back, counts as a
        // difference for floor, color, urlImage and locationId.
        if (this.floor != aGate.floor) {
            this.floor = aGate.floor
            anIsForceReloadView = true
        }

        if (this.color != aGate.color) {
            this.color = aGate.color
            anIsForceReloadView = true
        }

        if (this.urlImage != aGate.urlImage) {
            this.urlImage = aGate.urlImage
            anIsForceReloadView = true
        }

        if (this.locationId != aGate.locationId) {
            this.locationId = aGate.locationId
            anIsForceReloadView = true
        }

        // This follows the same branches as dueDate, because compareTo returns 0 only for equal
        // strings.
        if (this.updatedAt != null) {
            if (aGate.updatedAt == null) {
                this.updatedAt = aGate.updatedAt
                anIsForceReloadView = true
            } else if (this.updatedAt!!.compareTo(aGate.updatedAt!!) != 0) {
                this.updatedAt = aGate.updatedAt
                anIsForceReloadView = true
            }
        } else if (aGate.updatedAt != null) {
            this.updatedAt = aGate.updatedAt
            anIsForceReloadView = true
        }

        // identifier and schedulersId are never compared or copied, so they have no effect on the
        // result.
        return anIsForceReloadView
    }
}
