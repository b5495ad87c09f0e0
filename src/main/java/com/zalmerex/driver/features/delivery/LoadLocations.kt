/*
 * Fetches locations and writes them into the view model's state.
 */
package com.zalmerex.driver.features.delivery

import kotlinx.coroutines.flow.update

internal suspend fun loadLocations(viewModel: StandaloneDeliveryNoteViewModel) {
    try {
        val r = viewModel.api.getLocations()
        // Null data stores an empty list.
        viewModel._state.update { s -> s.copy(locations = r.data ?: emptyList()) }
    } catch (e: Exception) {}
}
