/*
 * Reads and writes rows of the gate table. Inserts fail on conflict, and updates and deletes that
 * match nothing have no effect.
 */
package com.synorix.core.database.room

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import com.synorix.synorix.base.models.Gate

@Dao
interface GateDao {

    /**
     * Rows are sorted by city, then building, level, range and room. An empty table yields an
     * empty list.
     */
    @Query("SELECT * FROM gate ORDER by loc_city, loc_building, loc_level, loc_range, loc_room")
    fun getAll(): List<Gate>

    /**
     * Returns null when no row has this identifier.
     */
    @Query("SELECT * FROM gate WHERE identifier = :identifier")
    fun getGateByIdentifier(identifier: String): Gate?

    @Insert
    fun insertAll(vararg gates: Gate)

    /**
     * Updates rows matched by primary key; gates that are not stored are skipped.
     */
    @Update
    fun updateAll(vararg gates: Gate)

    /**
     * Deleting an identifier that is absent is a no-op.
     */
    @Query("DELETE FROM gate WHERE identifier = :identifier")
    fun deleteByIdentifier(identifier: String)
}
