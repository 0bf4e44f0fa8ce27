/*
 * Room entity for the scheduler table: each row ties one gate, through gateIdentifier, to a start
 * and end time and seven per-weekday flags.
 */
package com.synorix.synorix.base.models

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.ForeignKey
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

/**
 * Deleting a gate also deletes its scheduler rows. The non-unique index on gateIdentifier lets one
 * gate own many schedules and serves the foreign-key lookups Room runs when a parent changes.
 */
@Entity(tableName = "scheduler",
        foreignKeys = [(ForeignKey(entity = OPGate::class,
                parentColumns = ["identifier"],
                childColumns = ["gateIdentifier"],
                onDelete = ForeignKey.CASCADE))],
        indices = [(Index(name = "inxGateIdentifier", unique = false, value = ["gateIdentifier"]))])
/**
 * Every field defaults to null, so a new instance has no id, and autoGenerate lets Room assign one
 * on insert.
 */
data class OPScheduler @JvmOverloads constructor(
        @PrimaryKey(autoGenerate = true) var id: Long? = null,
        @ColumnInfo(name = "gateIdentifier") var gateIdentifier: String? = null,
        @ColumnInfo(name = "timeStart") var timeStart: Int? = null,
        @ColumnInfo(name = "timeEnd") var timeEnd: Int? = null,
        @ColumnInfo(name = "dayMonday") var dayMonday: Boolean? = null,
        @ColumnInfo(name = "dayTuesday") var dayTuesday: Boolean? = null,
        @ColumnInfo(name = "dayWednesday") var dayWednesday: Boolean? = null,
        @ColumnInfo(name = "dayThursday") var dayThursday: Boolean? = null,
        @ColumnInfo(name = "dayFriday") var dayFriday: Boolean? = null,
        @ColumnInfo(name = "daySaturday") var daySaturday: Boolean? = null,
        @ColumnInfo(name = "daySunday") var daySunday: Boolean? = null)
