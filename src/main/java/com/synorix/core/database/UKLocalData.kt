/*
 * Opens the Room database for locations, gates and schedulers as one shared instance, built on
 * first access to UKLocalData. Queries are allowed on the main thread.
 */
package com.synorix.core.database

import android.arch.persistence.room.Room
import com.synorix.core.AppBase
import com.synorix.core.database.room.UKCoreDatabase

class UKLocalData private constructor(){

    companion object {
        val instance = UKLocalData()
        /**
         * The JvmName avoids a clash with the getInstance() getter of instance; Java calls
         * getInstanceOf().
         */
        @JvmName("getInstanceOf") fun getInstance() = instance
    }

    /**
     * If APP_INSTANCE is still null here, the !! throws.
     */
    val coreDatabase: UKCoreDatabase = Room.databaseBuilder(AppBase.APP_INSTANCE!!, UKCoreDatabase::class.java, "db-urbankey").
                        fallbackToDestructiveMigration().
                        allowMainThreadQueries().
                        build()
}
