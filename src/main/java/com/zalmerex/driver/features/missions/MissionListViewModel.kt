package com.zalmerex.driver.features.missions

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
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MissionListViewModel @Inject constructor(
    private val api: ApiEndpoints,
    private val cacheManager: CacheManager
) : ViewModel() {

    private val _state = MutableStateFlow(MissionListUiState())
    val state: StateFlow<MissionListUiState> = _state.asStateFlow()
    private var refreshJob: Job? = null

    init {
        viewModelScope.launch {
            val cached = cacheManager.getCachedMissions(_state.value.selectedDate)
            if (cached.isNotEmpty()) _state.update { it.copy(missions = cached) }
        }
        refresh()
    }

    fun selectDate(date: LocalDate) {
        // The previous date's standalone CMRs go at once, so a failed fetch cannot leave them under
        // the new date.
        _state.update { it.copy(selectedDate = date, standaloneCMRs = emptyList()) }
        refresh()
    }

    /**
     * No refresh is needed because filtering happens locally in groupedItems.
     */
    fun selectFilter(filter: MissionFilter) {
        _state.update { it.copy(selectedFilter = filter) }
    }

    fun refresh() {
        // A running refresh is cancelled, so an older date's response cannot land after the newer
        // one and isLoading follows the latest refresh.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            // Load missions and standalone CMRs in parallel
            val missionsJob = async { fetchMissions() }
            val cmrsJob = async { fetchStandaloneCMRs() }
            // Both fetches catch their own exceptions, so these awaits return normally and
            // isLoading is reset, unless a newer refresh has cancelled this one.
            missionsJob.await()
            cmrsJob.await()
            _state.update { it.copy(isLoading = false) }
        }
    }

    private suspend fun fetchMissions() {
        try {
            // The date is read from state at call time, so selectDate must store it before calling
            // refresh.
            val isoDate = DateFormatters.toIso(_state.value.selectedDate)
            val response = api.getMissions(mapOf("from" to isoDate, "to" to isoDate, "limit" to "100"))
            val missions = (response.data ?: emptyList())
                .sortedWith(compareBy<Mission> { it.sequenceOrder ?: Int.MAX_VALUE }.thenBy { it.pickupTime })

            cacheManager.cacheMissions(missions)

            // The first IN_TRANSIT or ARRIVED mission in sort order becomes the active one; none
            // found clears the id to null.
            val activeMission = missions.firstOrNull {
                it.missionStatus == MissionStatus.IN_TRANSIT || it.missionStatus == MissionStatus.ARRIVED
            }
            AppStateHolder.activeMissionId.value = activeMission?.id
            AppStateHolder.activeMissionCount.value = missions.count {
                it.missionStatus == MissionStatus.IN_TRANSIT || it.missionStatus == MissionStatus.ARRIVED
            }

            _state.update { it.copy(missions = missions) }
        } catch (e: Exception) {
            // On any failure the date's cached missions are shown instead; with none cached the
            // list is emptied and the error shown.
            val cached = cacheManager.getCachedMissions(_state.value.selectedDate)
            if (cached.isNotEmpty()) _state.update { it.copy(missions = cached) }
            else _state.update { it.copy(missions = emptyList(), error = e.localizedMessage ?: e.toString()) }
        }
    }

    private suspend fun fetchStandaloneCMRs() {
        try {
            val isoDate = DateFormatters.toIso(_state.value.selectedDate)
            // Load DRAFT + IN_TRANSIT CMRs for the selected date
            val response = api.getDeliveryNotes(mapOf(
                "status" to "DRAFT,IN_TRANSIT",
                "from" to isoDate,
                "to" to isoDate,
                "limit" to "50"
            ))
            // A null isStandalone counts as not standalone.
            val standalone = (response.data ?: emptyList()).filter { it.isStandalone == true }
            _state.update { it.copy(standaloneCMRs = standalone) }
        } catch (_: Exception) {
            // Silently ignore
        }
    }

    fun deleteStandaloneCMR(id: String) {
        viewModelScope.launch {
            try {
                api.deleteDeliveryNote(id)
                // The local list changes only after the delete call returns; a failed call leaves
                // it untouched and shows the error.
                _state.update { it.copy(standaloneCMRs = it.standaloneCMRs.filter { n -> n.id != id }) }
            } catch (e: Exception) {
                _state.update { it.copy(error = e.localizedMessage ?: e.toString()) }
            }
        }
    }

    fun groupedItems(): Map<MissionSection, List<Mission>> {
        val filtered = when (_state.value.selectedFilter) {
            MissionFilter.ALL -> _state.value.missions
            MissionFilter.ACTIVE -> _state.value.missions.filter {
                it.missionStatus == MissionStatus.IN_TRANSIT || it.missionStatus == MissionStatus.ARRIVED
            }
            MissionFilter.ASSIGNED -> _state.value.missions.filter { it.missionStatus == MissionStatus.ASSIGNED }
            MissionFilter.COMPLETED -> _state.value.missions.filter { it.missionStatus == MissionStatus.COMPLETED }
        }

        // mutableMapOf keeps insertion order, so sections come out as active, assigned, pending,
        // completed, cancelled, and empty sections are left out.
        val sections = mutableMapOf<MissionSection, List<Mission>>()
        val active = filtered.filter {
            it.missionStatus == MissionStatus.IN_TRANSIT || it.missionStatus == MissionStatus.ARRIVED
        }
        val assigned = filtered.filter { it.missionStatus == MissionStatus.ASSIGNED }
        val pending = filtered.filter { it.missionStatus == MissionStatus.PENDING }
        val completed = filtered.filter { it.missionStatus == MissionStatus.COMPLETED }
        // Cancelled missions reach this list only under the ALL filter.
        val cancelled = filtered.filter { it.missionStatus == MissionStatus.CANCELLED }

        if (active.isNotEmpty()) sections[MissionSection.ACTIVE] = active
        if (assigned.isNotEmpty()) sections[MissionSection.ASSIGNED] = assigned
        if (pending.isNotEmpty()) sections[MissionSection.PENDING] = pending
        if (completed.isNotEmpty()) sections[MissionSection.COMPLETED] = completed
        if (cancelled.isNotEmpty()) sections[MissionSection.CANCELLED] = cancelled

        return sections
    }
}
