/*
 * Declares the Room database holding the mission cache and offline action tables, and exposes one
 * DAO per table.
 */
package com.zalmerex.driver.core.storage

import androidx.room.Database
import androidx.room.RoomDatabase

/** Room database. */
@Database(
    entities = [CachedMission::class, OfflineAction::class],
    version  = 1,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun cachedMissionDao(): CachedMissionDao
    abstract fun offlineActionDao(): OfflineActionDao
}
