/*
 * Renders one full-width, single-line field for the discharge address. It shows
 * state.value.dischargeAddress and passes each edit to setDischargeAddress through
 * SetDischargeAddressRef.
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
internal fun DischargeAddressField(
    viewModel: StandaloneDeliveryNoteViewModel,
    state: State<StandaloneCMRUiState>,
) {
    // The value is read from state on every recomposition, so the field only changes after the
    // view model updates dischargeAddress.
    OutlinedTextField(
        value = state.value.dischargeAddress,
        onValueChange = SetDischargeAddressRef(viewModel),
        label = { Text(stringResource(R.string.cmr_form_discharge_address)) },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        colors = formTextFieldColors(),
    )
}
