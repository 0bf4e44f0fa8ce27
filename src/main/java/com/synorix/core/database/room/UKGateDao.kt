/*
 * Reads and writes rows of UKLocalData's gate table, which are looked up and deleted by
 * identifier.
 */
package com.synorix.core.database.room

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import com.synorix.synorix.base.models.UKGate

@Dao
interface UKGateDao {

    @Query("SELECT * FROM gate")
    fun getAll(): List<UKGate>

    /**
     * The parameter is named id, but it is matched against the identifier column. Returns null
     * when nothing matches.
     */
    @Query("SELECT * FROM gate WHERE identifier = :id")
    fun getGateById(id: String): UKGate?

    @Insert
    fun insertAll(vararg gates: UKGate)

    /**
     * Updates match by primary key; unknown gates are ignored.
     */
    @Update
    fun updateAll(vararg gates: UKGate)

    @Query("DELETE FROM gate WHERE identifier = :id")
    fun deleteByIdentifier(id: String)
}
