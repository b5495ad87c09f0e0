/*
 * Shows the optional notes input, full width and bound to the state's notes, forwarding each edit
 * to the view model's notes setter.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zalmerex.driver.R

@Composable
internal fun NotesFieldContent(
    viewModel: StandaloneDeliveryNoteViewModel,
    state: StandaloneCMRUiState,
) {
    // The field starts at 3 visible lines and grows to 6; longer text scrolls inside it.
    OutlinedTextField(
        value = state.notes,
        onValueChange = viewModel::setNotes,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.cmr_form_notes_optional)) },
        minLines = 3,
        maxLines = 6,
        colors = formTextFieldColors(),
    )
}
