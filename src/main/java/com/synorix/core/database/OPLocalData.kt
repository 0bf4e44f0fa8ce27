/*
 * Opens a second Room database as one shared instance, built on first access to OPLocalData.
 * Unlike LocalData, it lets queries run on the main thread.
 */
package com.synorix.core.database

import android.arch.persistence.room.Room
import com.synorix.core.AppBase
import com.synorix.core.database.room.OPCoreDatabase

class OPLocalData private constructor(){

    companion object {
        val instance = OPLocalData()
    }

    /**
     * A version change without a matching migration wipes and recreates the tables.
     */
    val coreDatabase: OPCoreDatabase = Room.databaseBuilder(AppBase.APP_INSTANCE!!, OPCoreDatabase::class.java, "db-ukomgate").
                        fallbackToDestructiveMigration().
                        allowMainThreadQueries().
                        build()
}
