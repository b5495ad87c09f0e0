/*
 * Shows the origin part of a delivery note form. When state.value.originManual is set, it shows
 * two single-line text fields for location name and address; otherwise it shows a dropdown of
 * saved location labels. Each keystroke, toggle or pick goes straight to the view model, and the
 * new state read here drives the next recomposition.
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

/**
 * Reads state.value during composition, so recomposition always sees the latest state.
 */
@Composable
internal fun OriginSection(
    viewModel: StandaloneDeliveryNoteViewModel,
    state: State<StandaloneCMRUiState>
) {
    // The manual name field and the dropdown's selected text both show originLabel. Dropdown
    // options are the location labels mapped in list order, so picking index 2 passes
    // locations[2], the whole location object rather than just its label, to selectOrigin.
    ToggleListManual(
        isManual = state.value.originManual,
        onToggle = { viewModel.setOriginManual(it) },
        manualContent = {
            OutlinedTextField(
                value = state.value.originLabel,
                onValueChange = { viewModel.setOriginLabel(it) },
                label = { Text(stringResource(R.string.cmr_form_location_name)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                colors = formTextFieldColors()
            )
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
            OutlinedTextField(
                value = state.value.originAddress,
                onValueChange = { viewModel.setOriginAddress(it) },
                label = { Text(stringResource(R.string.cmr_form_address)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                colors = formTextFieldColors()
            )
        },
        listContent = {
            DropdownPicker(
                label = stringResource(R.string.delivery_origin),
                selected = state.value.originLabel,
                options = state.value.locations.map { it.label },
                onSelect = { idx ->
                    viewModel.selectOrigin(state.value.locations[idx])
                }
            )
        }
    )
}
