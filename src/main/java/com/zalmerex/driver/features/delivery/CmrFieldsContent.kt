/*
 * Renders two full-width, single-line fields for the CMR creation place and date. Each field reads
 * its value from the UI state and sends every edit straight to the matching view-model setter. The
 * text on screen only changes once the state comes back with the new value.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.DesignTokens

@Composable
internal fun CmrFieldsContent(
    viewModel: StandaloneDeliveryNoteViewModel,
    state: StandaloneCMRUiState,
) {
    OutlinedTextField(
        value = state.cmrCreationPlace,
        onValueChange = viewModel::setCmrCreationPlace,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.cmr_form_place)) },
        singleLine = true,
        colors = formTextFieldColors(),
    )
    // A design-token gap separates the two fields.
    Spacer(Modifier.height(DesignTokens.Spacing.sm))
    // The date is plain text; this field enforces no format or validation.
    OutlinedTextField(
        value = state.cmrCreationDate,
        onValueChange = viewModel::setCmrCreationDate,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.cmr_form_date)) },
        singleLine = true,
        colors = formTextFieldColors(),
    )
}
