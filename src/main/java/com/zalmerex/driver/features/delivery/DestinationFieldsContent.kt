/*
 * Renders the manual destination form: a single-line name field and a single-line address field,
 * each sending every edit to the view model through its own setter object. Both fields are
 * controlled, reading their text from StandaloneCMRUiState, so typed text only appears once the
 * view model updates that state.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.DesignTokens

@Composable
internal fun DestinationFieldsContent(
    viewModel: StandaloneDeliveryNoteViewModel,
    state: State<StandaloneCMRUiState>,
) {
    // Reads state.value during composition, so both fields recompose with the latest typed values.
    // The destination label is shared with the dropdown, which shows it as the current
    // selection.
    OutlinedTextField(
        value = state.value.destinationLabel,
        onValueChange = DestinationLabelSetter(viewModel),
        label = { Text(stringResource(R.string.cmr_form_location_name)) },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        colors = formTextFieldColors(),
    )
    // The small spacing token separates the two fields, and the shared width and colours keep them
    // aligned.
    Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
    // SetDestinationAddressRef forwards the text unchanged to setDestinationAddress.
    OutlinedTextField(
        value = state.value.destinationAddress,
        onValueChange = SetDestinationAddressRef(viewModel),
        label = { Text(stringResource(R.string.cmr_form_address)) },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        colors = formTextFieldColors(),
    )
}
