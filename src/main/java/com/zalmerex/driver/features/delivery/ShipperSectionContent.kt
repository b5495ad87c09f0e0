package com.zalmerex.driver.features.delivery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * Switches between manual shipper entry and the customer list. Both contents read the same state
 * delegate.
 */
internal class ShipperSectionContent(
    private val viewModel: StandaloneDeliveryNoteViewModel,
    private val stateDelegate: State<StandaloneCMRUiState>,
): @Composable () -> Unit {
    private val screenState: StandaloneCMRUiState
        get() = stateDelegate.value

	@Composable
	override fun invoke() {
		// The manual flag comes from state, and toggling goes through the view model.
		ToggleListManual(isManual = screenState.shipperManual, onToggle = ShipperManualFunction(viewModel), freeInputContent = ShipperNameField(viewModel, stateDelegate), listContent = ShipperDropdownContent(stateDelegate, viewModel))
	}
}
