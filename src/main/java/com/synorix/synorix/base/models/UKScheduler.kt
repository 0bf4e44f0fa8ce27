/*
 * Defines the Room row for the "scheduler" table, which Gson can also read and write using the
 * same key names. The table holds an id, optional from and to integers, and a list of day numbers.
 * Room needs a type converter for the list, for example one that stores it as JSON text.
 */
package com.synorix.synorix.base.models

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "scheduler")
data class UKScheduler @Ignore @JvmOverloads constructor(
        @Expose @SerializedName("id") @ColumnInfo(name = "id") @PrimaryKey var id : String,
        @Expose @SerializedName("from") @ColumnInfo(name = "from") var from : Int? = null,
        @Expose @SerializedName("to") @ColumnInfo(name = "to") var to : Int? = null,
        @Expose @SerializedName("days") @ColumnInfo(name = "days") var days : List<Int>? = null
) {

    constructor() : this("")

    /**
     * Copies from and to from the argument when they differ and returns true if either one
     * changed. The id and days are never touched. A null from or to in the argument throws
     * NullPointerException at the !! check.
     */
    fun update(aUKScheduler: UKScheduler): Boolean {

        var hasChanged = false

        if (from != aUKScheduler.from!!) {
            from = aUKScheduler.from
            hasChanged = true
        }

        if (to != aUKScheduler.to!!) {
            to = aUKScheduler.to
            hasChanged = true
        }

        return hasChanged
    }
}
