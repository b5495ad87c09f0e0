/*
 * Fetches the fleet and stores it as the state's vehicle list.
 */
package com.zalmerex.driver.features.delivery

import kotlinx.coroutines.flow.update

internal suspend fun loadVehicles(viewModel: StandaloneDeliveryNoteViewModel) {
    try {
        val r = viewModel.api.getFleet()
        // Null data stores an empty list.
        viewModel._state.update { s -> s.copy(vehicles = r.data ?: emptyList()) }
    } catch (e: Exception) {}
}
