/*
 * Draws a full-width, single-line outlined text field. The field shows the consignee name from the
 * current UI state and sends each edit to the view model through ConsigneeNameFunction.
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
internal fun ConsigneeNameField(
    viewModel: StandaloneDeliveryNoteViewModel,
    stateDelegate: State<StandaloneCMRUiState>,
) {
    // Reading the state's value inside the composable makes it recompose whenever the UI state
    // changes, so the field always shows the latest name.
    val screenState = stateDelegate.value
	OutlinedTextField(
    value = screenState.consigneeName,
    onValueChange = ConsigneeNameFunction(viewModel),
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
