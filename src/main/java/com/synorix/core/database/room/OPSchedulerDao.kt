/*
 * Reads and writes scheduler rows, which are tied to a gate through gateIdentifier. One gate may
 * have several schedulers.
 */
package com.synorix.core.database.room

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import com.synorix.synorix.base.models.OPScheduler

@Dao
interface OPSchedulerDao {

    @Query("SELECT * FROM scheduler")
    fun getAll(): List<OPScheduler>

    /**
     * Returns an empty list when the gate has no schedulers or does not exist.
     */
    @Query("SELECT * FROM scheduler WHERE gateIdentifier = :gateIdentifier")
    fun getSchedulerForGate(gateIdentifier: String): List<OPScheduler>

    /**
     * Fails on a conflicting key.
     */
    @Insert
    fun insertAll(vararg schedulers: OPScheduler)

    @Update
    fun updateAll(vararg schedulers: OPScheduler)

    /**
     * Removes every scheduler of the gate in a single statement; no rows matched means no change.
     */
    @Query("DELETE FROM scheduler WHERE gateIdentifier = :gateIdentifier")
    fun deleteByGateIdentifier(gateIdentifier: String)

    /**
     * Empties the table; OPGateDao.deleteAll is the matching call for gates.
     */
    @Query("DELETE FROM scheduler")
    fun deleteAll()
}
