package com.zalmerex.driver.features.missions

import com.zalmerex.driver.core.network.Mission
import com.zalmerex.driver.core.network.MissionAttachment

/**
 * isActionInProgress is tracked apart from isLoading, so the two flags change independently.
 */
data class MissionDetailUiState(
    val mission: Mission? = null,
    val attachments: List<MissionAttachment> = emptyList(),
    val isLoading: Boolean = false,
    val isActionInProgress: Boolean = false,
    val error: String? = null,
    val showSuccess: Boolean = false,
    val successMessage: String = ""
)
