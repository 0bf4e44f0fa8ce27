/*
 * Reads and writes rows of OPLocalData's gate table, including a full wipe with deleteAll.
 */
package com.synorix.core.database.room

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import com.synorix.synorix.base.models.OPGate

@Dao
interface OPGateDao {

    /**
     * Unlike GateDao.getAll, there is no ORDER BY, so row order is not defined.
     */
    @Query("SELECT * FROM gate")
    fun getAll(): List<OPGate>

    /**
     * Returns null if no gate matches.
     */
    @Query("SELECT * FROM gate WHERE identifier = :identifier")
    fun getGateByIdentifier(identifier: String): OPGate?

    @Insert
    fun insertAll(vararg gates: OPGate)

    @Update
    fun updateAll(vararg gates: OPGate)

    /**
     * Leaves scheduler rows untouched; those are removed through OPSchedulerDao.
     */
    @Query("DELETE FROM gate WHERE identifier = :identifier")
    fun deleteByIdentifier(identifier: String)

    @Query("DELETE FROM gate")
    fun deleteAll()
}
