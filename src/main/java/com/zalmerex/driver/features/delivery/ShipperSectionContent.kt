/*
 * Builds the shipper input from ToggleListManual. It passes the shipperManual flag,
 * ShipperManualFunction as the toggle callback, ShipperNameField as the manual content, and
 * ShipperDropdownContent as the list content.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun ShipperSectionContent(
    viewModel: StandaloneDeliveryNoteViewModel,
    stateDelegate: State<StandaloneCMRUiState>,
) {
    val screenState = stateDelegate.value
	ToggleListManual(isManual = screenState.shipperManual, onToggle = ShipperManualFunction(viewModel), manualContent = { ShipperNameField(viewModel, stateDelegate) }, listContent = { ShipperDropdownContent(stateDelegate, viewModel) })
}
