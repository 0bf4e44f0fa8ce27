/*
 * Declares the schema behind UKLocalData, with location, gate and scheduler tables. The registered
 * converters let Room store entity fields of types SQLite cannot hold directly.
 */
package com.synorix.core.database.room

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import com.synorix.synorix.base.models.UKGate
import com.synorix.synorix.base.models.UKLocation
import com.synorix.synorix.base.models.UKScheduler
import com.synorix.synorix.base.models.UKTypeConverters

/**
 * Declaring TypeConverters at database level makes the converters apply to every entity and DAO
 * here.
 */
@Database(entities = [UKLocation::class, UKGate::class, UKScheduler::class], version = 1, exportSchema = false)
@TypeConverters(UKTypeConverters::class)
abstract class UKCoreDatabase: RoomDatabase() {

    abstract fun locationDao(): UKLocationDao
    abstract fun gateDao(): UKGateDao
    abstract fun schedulerDao(): UKSchedulerDao

    companion object {

        private const val TAG = "UKCoreDatabase"
    }
}
