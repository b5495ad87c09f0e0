/*
 * Renders the destination picker in list mode. Each option is a location's label, and the picked
 * index is resolved back to that location.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.LocationOption

@Composable
internal fun DestinationDropdownContent(
    state: State<StandaloneCMRUiState>,
    viewModel: StandaloneDeliveryNoteViewModel,
) {
    // Options keep the order of state.value.locations, so DestinationSelected can index that same
    // list at tap time to get the matching location.
    DropdownPicker(
        label = stringResource(R.string.delivery_destination),
        selected = state.value.destinationLabel,
        options = state.value.locations.map(LocationOption::label),
        onSelect = DestinationSelected(viewModel, state),
    )
}
