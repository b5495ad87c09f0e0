/*
 * Room row storing one mission as JSON text, keyed by mission id, with the time it was written.
 */
package com.zalmerex.driver.core.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cached_missions")
data class CachedMission(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "json_data") val jsonData: String,
    @ColumnInfo(name = "cached_at") val cachedAt: Long = System.currentTimeMillis(),
)
