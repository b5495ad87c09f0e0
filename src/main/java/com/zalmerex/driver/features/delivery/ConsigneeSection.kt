package com.zalmerex.driver.features.delivery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.zalmerex.driver.R

internal class ConsigneeSection(
    private val viewModel: StandaloneDeliveryNoteViewModel,
    private val state: State<StandaloneCMRUiState>
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // The dropdown options and the selection lookup both read state.value.customers, so the
        // index the picker reports maps to the customer at the same position.
        ToggleListManual(
            manualMode = state.value.consigneeManual,
            onToggle = { viewModel.setConsigneeManual(it) },
            manualFields = consigneeManualContent(viewModel, state),
            listPicker = {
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
}
