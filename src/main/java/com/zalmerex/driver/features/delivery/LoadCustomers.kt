/*
 * Fetches customers and writes them into the view model's state.
 */
package com.zalmerex.driver.features.delivery

import kotlinx.coroutines.flow.update

internal suspend fun loadCustomers(viewModel: StandaloneDeliveryNoteViewModel) {
    try {
        val r = viewModel.api.getCustomers()
        // Null data stores an empty list.
        viewModel._state.update { s -> s.copy(customers = r.data ?: emptyList()) }
    } catch (e: Exception) {}
}
