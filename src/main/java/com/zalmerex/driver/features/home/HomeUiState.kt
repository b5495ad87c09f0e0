/*
 * Immutable snapshot of the home screen's data, whose defaults describe an empty, not-loading
 * screen.
 */
package com.zalmerex.driver.features.home

import com.zalmerex.driver.core.network.DeliveryNoteSummary
import com.zalmerex.driver.core.network.Mission

data class HomeUiState(
    val todayMissions: List<Mission> = emptyList(),
    val standaloneCMRs: List<DeliveryNoteSummary> = emptyList(),
    val isLoading: Boolean = false,
    val activeMission: Mission? = null,
    val totalMissions: Int = 0,
    val completedMissions: Int = 0,
    val activeMissions: Int = 0,
) {
    /**
     * True when either list has an entry, so one standalone CMR and no missions still counts; the
     * counters are never consulted.
     */
    val hasItems: Boolean
        get() = todayMissions.isNotEmpty() || standaloneCMRs.isNotEmpty()
}
