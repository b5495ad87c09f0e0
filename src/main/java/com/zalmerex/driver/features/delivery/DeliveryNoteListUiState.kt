/*
 * Holds the delivery note list screen's state; selectedDate defaults to the current day when the
 * state is created.
 */
package com.zalmerex.driver.features.delivery

import com.zalmerex.driver.core.network.DeliveryNoteSummary
import java.time.LocalDate

data class DeliveryNoteListUiState(
    val notes: List<DeliveryNoteSummary> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val selectedDate: LocalDate = LocalDate.now()
)
