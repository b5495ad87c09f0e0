/*
 * Shows the sender dropdown. The options are the customers' names, and the current shipper name is
 * the selection. Names keep list order, so the index that ShipperSelectionHandler receives lines
 * up with the customers list.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.zalmerex.driver.R

@Composable
internal fun ShipperDropdownContent(
    stateDelegate: State<StandaloneCMRUiState>,
    viewModel: StandaloneDeliveryNoteViewModel,
) {
    val screenState = stateDelegate.value
	DropdownPicker(label = stringResource(R.string.delivery_sender),
    selected = screenState.shipperName,
    options = screenState.customers.map { customer -> customer.name
    },
    onSelect = ShipperSelectionHandler(viewModel, stateDelegate)
)
}
