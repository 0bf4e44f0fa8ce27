/*
 * Opens the app's Room database for gates as one shared instance, built on first access to
 * LocalData. Because allowMainThreadQueries is not set, Room rejects queries run on the main
 * thread.
 */
package com.synorix.core.database

import android.arch.persistence.room.Room
import com.synorix.core.AppBase
import com.synorix.core.database.room.CoreDatabase

class LocalData private constructor() {

    companion object {
        val instance = LocalData()
        /**
         * The JvmName is needed because the getter of instance already compiles to getInstance();
         * Java callers reach this function as getInstanceOf().
         */
        @JvmName("getInstanceOf") fun getInstance() = instance
    }

    /**
     * APP_INSTANCE must be set before first access, or the !! throws. Destructive fallback drops
     * and recreates the tables, losing stored gates, when the version changes without a migration.
     */
    val coreDatabase: CoreDatabase = Room.databaseBuilder(AppBase.APP_INSTANCE!!, CoreDatabase::class.java, "db-synorix").
                        fallbackToDestructiveMigration().
                        build()
}
