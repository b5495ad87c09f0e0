package com.zalmerex.driver.features.delivery

import androidx.compose.runtime.State

// Maps the picked dropdown index back to its location.
internal class DestinationSelected(
    private val viewModel: StandaloneDeliveryNoteViewModel,
    private val state: State<StandaloneCMRUiState>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Index lines up only because options come from this same list in the same order.
        viewModel.selectDestination(state.value.locations[index])
    }
}
