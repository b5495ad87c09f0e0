/*
 * Turns a dropdown index into a shipper selection by looking up that customer in the UI state.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.runtime.State

internal class ShipperSelectionHandler(
    private val viewModel: StandaloneDeliveryNoteViewModel,
    private val stateDelegate: State<StandaloneCMRUiState>,
): (Int) -> Unit {
    /**
     * This getter reads the state again on every call, so each pick is resolved against the latest
     * customers list rather than the list from construction time.
     */
    private val screenState: StandaloneCMRUiState
        get() = stateDelegate.value

	override fun invoke(index: Int) {
		// The index must lie within customers; an index outside it makes the lookup throw.
		viewModel.selectShipper(screenState.customers[index])
	}
}
