/*
 * Renders two full-width, multi-line text fields for carrier reserves and special instructions,
 * each bound to the shared state and writing edits back through the view model. Each field shows
 * only what state.value holds, so typed text appears once the matching setter has updated that
 * state.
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

/** Carrier reserves + special instructions. */
@Composable
internal fun CarrierAndInstructionsSection(state: State<StandaloneCMRUiState>, viewModel: StandaloneDeliveryNoteViewModel) {
    // Starts two lines tall and grows to at most five; text beyond that scrolls inside the field
    // instead of enlarging it.
    OutlinedTextField(
        value = state.value.carrierReserves,
        onValueChange = viewModel::setCarrierReserves,
        label = { Text(stringResource(R.string.cmr_form_reserves)) },
        singleLine = false,
        maxLines = 5,
        minLines = 2,
        modifier = Modifier.fillMaxWidth(),
        colors = formTextFieldColors()
    )
    Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
    // Uses the same layout and line limits as the reserves field, but is bound to
    // specialInstructions.
    OutlinedTextField(
        value = state.value.specialInstructions,
        onValueChange = viewModel::setSpecialInstructions,
        label = { Text(stringResource(R.string.cmr_form_special_instructions)) },
        singleLine = false,
        maxLines = 5,
        minLines = 2,
        modifier = Modifier.fillMaxWidth(),
        colors = formTextFieldColors()
    )
}
