package com.zalmerex.driver.core.storage

import com.google.gson.Gson
import com.zalmerex.driver.core.extensions.DateFormatters
import com.zalmerex.driver.core.network.Mission
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CacheManager @Inject constructor(
    private val dao: CachedMissionDao,
    private val gson: Gson,
) {
    /** Cache a list of missions. */
    suspend fun cacheMissions(missions: List<Mission>) {
        // Each mission is stored whole as JSON keyed by id, and re-caching replaces the row and
        // refreshes cached_at.
        val entities = missions.map { mission ->
            CachedMission(id = mission.id, jsonData = gson.toJson(mission))
        }
        dao.insertAll(entities)
    }

    /** Retrieve all cached missions. */
    suspend fun getCachedMissions(): List<Mission> {
        // Rows whose JSON no longer parses into Mission are skipped here but left in the table.
        return dao.getAll().mapNotNull { entity ->
            try {
                gson.fromJson(entity.jsonData, Mission::class.java)
            } catch (_: Exception) {
                null
            }
        }
    }

    /** The cached missions planned on [day]; the cache holds every day that was loaded. */
    suspend fun getCachedMissions(day: LocalDate): List<Mission> {
        val dayText = DateFormatters.dayMonthYear.format(day)
        return getCachedMissions().filter { DateFormatters.format(it.plannedDate, DateFormatters.dayMonthYear) == dayText }
    }

    /** Retrieve a single cached mission. */
    suspend fun getCachedMission(id: String): Mission? {
        // Returns null both when no row exists and when the stored JSON fails to parse.
        val entity = dao.getById(id) ?: return null
        return try {
            gson.fromJson(entity.jsonData, Mission::class.java)
        } catch (_: Exception) {
            null
        }
    }

    /** Clear all cached missions. */
    suspend fun invalidateAll() = dao.deleteAll()

    /** Purge entries older than 7 days. */
    suspend fun purgeOldCache() {
        val sevenDaysMs = TimeUnit.DAYS.toMillis(7)
        // Seven days is 604,800,000 ms, so rows cached earlier than now minus that are removed.
        val cutoff = System.currentTimeMillis() - sevenDaysMs
        dao.purgeOlderThan(cutoff)
    }
}
