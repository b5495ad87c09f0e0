/*
 * Shows the consignee part of a delivery note as either a manual name field or a dropdown of
 * customer names. The manual flag comes from state.value.consigneeManual, and each pick goes to
 * the view model.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.zalmerex.driver.R

@Composable
internal fun ConsigneeSection(
    viewModel: StandaloneDeliveryNoteViewModel,
    state: State<StandaloneCMRUiState>
) {
    // The options are customer names mapped in list order, so picking index 1 passes customers[1],
    // the whole customer object, to selectConsignee.
    ToggleListManual(
        isManual = state.value.consigneeManual,
        onToggle = ConsigneeManualFunction(viewModel),
        manualContent = { ConsigneeNameField(viewModel, state) },
        listContent = {
            DropdownPicker(
                label = stringResource(R.string.delivery_recipient),
                selected = state.value.consigneeName,
                options = state.value.customers.map { it.name },
                onSelect = { idx ->
                    viewModel.selectConsignee(state.value.customers[idx])
                }
            )
        }
    )
}
