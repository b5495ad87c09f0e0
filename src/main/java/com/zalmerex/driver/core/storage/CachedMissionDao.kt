/*
 * Room queries for the mission cache: reads newest first, upserts by id, and deletes all rows or
 * those written before a cutoff.
 */
package com.zalmerex.driver.core.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CachedMissionDao {

    /**
     * Newest rows first, by cached_at.
     */
    @Query("SELECT * FROM cached_missions ORDER BY cached_at DESC")
    suspend fun getAll(): List<CachedMission>

    @Query("SELECT * FROM cached_missions WHERE id = :id LIMIT 1")
    suspend fun getById(id: String): CachedMission?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(mission: CachedMission)

    /**
     * REPLACE overwrites a row with the same id, refreshing its JSON and cached_at.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(missions: List<CachedMission>)

    @Query("DELETE FROM cached_missions")
    suspend fun deleteAll()

    /** Purge entries older than the given epoch-millis cutoff. */
    @Query("DELETE FROM cached_missions WHERE cached_at < :cutoff")
    suspend fun purgeOlderThan(cutoff: Long)
}
