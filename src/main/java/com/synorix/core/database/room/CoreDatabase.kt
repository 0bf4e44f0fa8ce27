/*
 * Declares the Room schema for LocalData: one table of Gate rows, reached through gateDao.
 */
package com.synorix.core.database.room

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import com.synorix.synorix.base.models.Gate

/**
 * Raising the version without adding a migration makes LocalData's builder drop all stored gates.
 */
@Database(entities = [Gate::class], version = 2, exportSchema = false)
abstract class CoreDatabase: RoomDatabase() {

    abstract fun gateDao(): GateDao

    companion object {

        private const val TAG = "CoreDatabase"
    }
}
