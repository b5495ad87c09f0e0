/*
 * Draws a full-width, single-line outlined text field for typing the shipper name. It reads the
 * name from the current UI state and sends each edit to the view model through
 * ShipperNameFunction.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zalmerex.driver.R

@Composable
internal fun ShipperNameField(
    viewModel: StandaloneDeliveryNoteViewModel,
    stateDelegate: State<StandaloneCMRUiState>,
) {
    // Reading the state's value here makes the field recompose on every state change, so text set
    // elsewhere, such as by a dropdown pick, appears here.
    val screenState = stateDelegate.value
	OutlinedTextField(
    value = screenState.shipperName,
    onValueChange = ShipperNameFunction(viewModel),
    modifier = Modifier.fillMaxWidth(),
    label = {
        Text(
            text = stringResource(R.string.cmr_form_name)
        )
    },
    singleLine = true,
    colors = formTextFieldColors()
)
}
