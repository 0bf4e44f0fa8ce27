/*
 * Room entity for the gate table, keyed by the identifier column; all other columns are nullable
 * except isAdmin, which defaults to false, and scheduler rows point at this key.
 */
package com.synorix.synorix.base.models

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

/**
 * Data class for gate
 */
@Entity(tableName = "gate")
data class OPGate @Ignore @JvmOverloads constructor(@PrimaryKey @ColumnInfo(name = "identifier") var identifier: String,
                                            @ColumnInfo(name = "name") var name: String? = null,
                                            @ColumnInfo(name = "address") var address: String? = null,
                                            @ColumnInfo(name = "due_date") var dueDate: String? = null,
                                            @ColumnInfo(name = "updatedAt") var updatedAt: String? = null,
                                            @ColumnInfo(name = "isAdmin") var isAdmin: Boolean = false) {
    /**
     * Room builds rows through this no-argument constructor, since the primary constructor is
     * marked ignored, then sets each var column.
     */
    constructor() : this("")
}
