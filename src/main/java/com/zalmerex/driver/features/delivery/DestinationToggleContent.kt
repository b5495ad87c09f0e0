package com.zalmerex.driver.features.delivery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class DestinationToggleContent(
    private val viewModel: StandaloneDeliveryNoteViewModel,
    private val state: State<StandaloneCMRUiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // destinationManual chooses between free-text fields and the location list. Both paths
        // read the same state.
        ToggleListManual(
            useManual = state.value.destinationManual,
            onToggleManual = DestinationManualToggle(viewModel),
            manualContent = DestinationFieldsContent(viewModel, state),
            listContent = DestinationDropdownContent(state, viewModel),
        )
    }
}
