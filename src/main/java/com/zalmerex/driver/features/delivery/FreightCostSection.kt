/*
 * Lays out the freight cost field, then the payment picker and the clauses section, separated by
 * design-token spacing.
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
internal fun FreightCostSection(state: State<StandaloneCMRUiState>, viewModel: StandaloneDeliveryNoteViewModel) {
    // The raw text goes straight to setFreightCost, and nothing here restricts the keyboard or
    // parses the number.
    OutlinedTextField(
        value = state.value.freightCost,
        onValueChange = viewModel::setFreightCost,
        label = { Text(stringResource(R.string.cmr_form_freight_cost)) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
        colors = formTextFieldColors()
    )
    Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
    // Reading state.value here makes this section recompose when the state changes. The picker and
    // the clauses section then each receive a fresh snapshot rather than the State holder.
    FreightPaymentPicker(state = state.value, model = viewModel)
    Spacer(modifier = Modifier.height(DesignTokens.Spacing.md))
    ClausesSection(state = state.value, model = viewModel)
}
