/*
 * Fetches benne merchandises and stores them in the view model's state.
 */
package com.zalmerex.driver.features.delivery

import kotlinx.coroutines.flow.update

internal suspend fun loadBenneMerchandises(viewModel: StandaloneDeliveryNoteViewModel) {
    try {
        val r = viewModel.api.getBenneMerchandises()
        // Null data stores an empty list, clearing any earlier entries.
        viewModel._state.update { s -> s.copy(benneMerchandises = r.data ?: emptyList()) }
    } catch (e: Exception) {}
}
