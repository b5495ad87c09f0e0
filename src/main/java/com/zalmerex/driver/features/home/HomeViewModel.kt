/*
 * Loads today's missions and standalone delivery notes into one HomeUiState flow. Each refresh,
 * also run once at construction, marks the state loading, runs both fetches concurrently in
 * viewModelScope and clears loading once both finish. The mission fetch also caches the sorted
 * list and publishes the active mission id and count to the shared AppStateHolder. Each fetch
 * catches its own exceptions, so a failure leaves its part of the state as it was or fills it from
 * cache.
 */
package com.zalmerex.driver.features.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmerex.driver.AppStateHolder
import com.zalmerex.driver.core.extensions.DateFormatters
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.Mission
import com.zalmerex.driver.core.network.MissionStatus
import com.zalmerex.driver.core.storage.CacheManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

@HiltViewModel
class HomeViewModel @Inject constructor(
    val api: ApiEndpoints,
    val okHttpClient: OkHttpClient,
    private val cacheManager: CacheManager,
) : ViewModel() {

    /**
     * All writes go through update, an atomic read-modify-write, so the two concurrent fetches
     * each change only their own fields without overwriting the other's.
     */
    private val _state = MutableStateFlow(HomeUiState())
    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }

            // Fetch missions and standalone CMRs in parallel
            val missionsJob = async { fetchMissions() }
            val cmrsJob = async { fetchStandaloneCMRs() }
            // Both awaits come before isLoading is reset, so the flag stays set until the slower
            // request finishes.
            missionsJob.await()
            cmrsJob.await()

            _state.update { it.copy(isLoading = false) }
        }
    }

    private suspend fun fetchMissions() {
        try {
            val today = DateFormatters.todayIso()
            // Missions without sequenceOrder sort after all numbered ones via Int.MAX_VALUE, and
            // ties are ordered by pickupTime; e.g. orders 2, null, 1 become 1, 2, null. A null
            // data field becomes an empty list.
            val missions = api.getMissions(
                mapOf("from" to today, "to" to today, "limit" to "100")
            ).data
                ?.sortedWith(
                    compareBy<Mission>(
                        { it.sequenceOrder ?: Int.MAX_VALUE },
                        { it.pickupTime },
                    )
                )
                .orEmpty()

            cacheManager.cacheMissions(missions)

            // The first in-transit or arrived mission in sort order becomes the active one; with
            // none, the published id is null.
            val active = missions.firstOrNull {
                it.missionStatus == MissionStatus.IN_TRANSIT ||
                it.missionStatus == MissionStatus.ARRIVED
            }
            AppStateHolder.activeMissionId.value = active?.id
            AppStateHolder.activeMissionCount.value = missions.count {
                it.missionStatus == MissionStatus.IN_TRANSIT || it.missionStatus == MissionStatus.ARRIVED
            }

            _state.update {
                it.copy(
                    todayMissions = missions,
                    activeMission = active,
                    totalMissions = missions.size,
                    completedMissions = missions.count { m -> m.missionStatus == MissionStatus.COMPLETED },
                    activeMissions = missions.count {
                        it.missionStatus == MissionStatus.IN_TRANSIT || it.missionStatus == MissionStatus.ARRIVED
                    }
                )
            }
        } catch (_: Exception) {
            // Fall back to today's cached missions when loading fails; the cache also holds other
            // dates' missions.
            val cached = cacheManager.getCachedMissions(LocalDate.now())
            // An empty cache leaves todayMissions unchanged, and the counts and activeMission are
            // not touched here, so they keep their previous values.
            if (cached.isNotEmpty()) {
                _state.update { it.copy(todayMissions = cached) }
            }
        }
    }

    private suspend fun fetchStandaloneCMRs() {
        try {
            val today = DateFormatters.todayIso()
            // Only notes whose isStandalone is exactly true are kept; null or false drops them.
            val notes = api.getDeliveryNotes(
                mapOf(
                    "status" to "DRAFT,IN_TRANSIT",
                    "from" to today,
                    "to" to today,
                    "limit" to "50",
                )
            ).data
               ?.filter { it.isStandalone == true }
               .orEmpty()

            _state.update { it.copy(standaloneCMRs = notes) }
        } catch (_: Exception) {
            // Errors are ignored; the list keeps its previous value
        }
    }
}
