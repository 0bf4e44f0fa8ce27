/*
 * Reads and writes rows of the location table, keyed by an id column.
 */
package com.synorix.core.database.room

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import com.synorix.synorix.base.models.UKLocation

@Dao
interface UKLocationDao {

    @Query("SELECT * FROM location")
    fun getAll(): List<UKLocation>

    /**
     * Returns null when no location has this id.
     */
    @Query("SELECT * FROM location WHERE id = :id")
    fun getLocationById(id: String): UKLocation?

    @Insert
    fun insertAll(vararg locations: UKLocation)

    /**
     * Rows absent from the table are not inserted by this call.
     */
    @Update
    fun updateAll(vararg locations: UKLocation)

    /**
     * Removing an absent id changes nothing.
     */
    @Query("DELETE FROM location WHERE id = :id")
    fun deleteById(id: String)
}
