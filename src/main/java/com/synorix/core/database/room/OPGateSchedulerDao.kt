/*
 * Loads every gate row as an OPGateWithSchedulers, whose own mapping decides how schedulers are
 * attached.
 */
package com.synorix.core.database.room

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import com.synorix.synorix.base.models.OPGateWithSchedulers

@Dao
interface OPGateSchedulerDao {

    @Query("SELECT * FROM gate")
    fun gatesWithSchedulers(): List<OPGateWithSchedulers>
}
