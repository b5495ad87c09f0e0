/*
 * Immutable state for a mission list screen: the missions, standalone delivery notes, loading and
 * error status, and the chosen date and filter.
 */
package com.zalmerex.driver.features.missions

import com.zalmerex.driver.core.network.DeliveryNoteSummary
import com.zalmerex.driver.core.network.Mission
import java.time.LocalDate

/**
 * Defaults describe an empty, idle list for the current date, read when each instance is built,
 * under the ALL filter.
 */
data class MissionListUiState(
    val missions: List<Mission> = emptyList(),
    val standaloneCMRs: List<DeliveryNoteSummary> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val selectedDate: LocalDate = LocalDate.now(),
    val selectedFilter: MissionFilter = MissionFilter.ALL
)
