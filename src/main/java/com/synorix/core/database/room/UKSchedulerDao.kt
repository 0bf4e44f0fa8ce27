/*
 * Reads and writes rows of UKLocalData's scheduler table. Unlike OPSchedulerDao, lookups and
 * deletes here use the scheduler's own id.
 */
package com.synorix.core.database.room

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import com.synorix.synorix.base.models.UKScheduler

@Dao
interface UKSchedulerDao {

    @Query("SELECT * FROM scheduler")
    fun getAll(): List<UKScheduler>

    /**
     * Returns null when no scheduler has this id.
     */
    @Query("SELECT * FROM scheduler WHERE id = :id")
    fun getSchedulerById(id: String): UKScheduler?

    @Insert
    fun insertAll(vararg schedulers: UKScheduler)

    /**
     * Only rows already stored are changed.
     */
    @Update
    fun updateAll(vararg schedulers: UKScheduler)

    /**
     * Deletes one scheduler by id, not all schedulers of a gate.
     */
    @Query("DELETE FROM scheduler WHERE id = :id")
    fun deleteById(id: String)
}
