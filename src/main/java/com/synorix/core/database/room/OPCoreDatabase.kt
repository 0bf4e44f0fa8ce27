/*
 * Declares the schema behind OPLocalData, with gate and scheduler tables. Each table is reached
 * through its own DAO.
 */
package com.synorix.core.database.room

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import com.synorix.synorix.base.models.OPGate
import com.synorix.synorix.base.models.OPScheduler

/**
 * Both entity classes must stay listed here, or Room will not create their tables.
 */
@Database(entities = [ OPGate::class, OPScheduler::class], version = 1, exportSchema = false)
abstract class OPCoreDatabase: RoomDatabase() {

    abstract fun gateDao(): OPGateDao
    abstract fun schedulerDao(): OPSchedulerDao


    companion object {

        private const val TAG = "OPCoreDatabase"
    }
}
