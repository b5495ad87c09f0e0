/*
 * Switches destination input between the location dropdown and the manual fields, based on
 * state.value.destinationManual. Toggling goes to the view model through DestinationManualSetter.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun DestinationToggleContent(
    viewModel: StandaloneDeliveryNoteViewModel,
    state: State<StandaloneCMRUiState>,
) {
    ToggleListManual(
        isManual = state.value.destinationManual,
        onToggle = DestinationManualSetter(viewModel),
        manualContent = { DestinationFieldsContent(viewModel, state) },
        listContent = { DestinationDropdownContent(state, viewModel) },
    )
}
