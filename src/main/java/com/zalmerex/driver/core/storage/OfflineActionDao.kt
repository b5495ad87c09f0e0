/*
 * Room queries for the offline action queue: insert and update rows, list pending ones oldest
 * first, count and clean up.
 */
package com.zalmerex.driver.core.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface OfflineActionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(action: OfflineAction)

    @Update
    suspend fun update(action: OfflineAction)

    /**
     * Oldest first; failed rows are left out.
     */
    @Query("SELECT * FROM offline_actions WHERE status = 'pending' ORDER BY created_at ASC")
    suspend fun getPendingActions(): List<OfflineAction>

    /**
     * Counts failed rows too, so actions past their retry limit still show as outstanding.
     */
    @Query("SELECT COUNT(*) FROM offline_actions WHERE status = 'pending' OR status = 'failed'")
    suspend fun getPendingCount(): Int

    @Query("SELECT COUNT(*) FROM offline_actions WHERE status = 'pending' OR status = 'failed'")
    fun getPendingCountFlow(): Flow<Int>

    @Query("DELETE FROM offline_actions WHERE status = 'completed'")
    suspend fun cleanup()
}
