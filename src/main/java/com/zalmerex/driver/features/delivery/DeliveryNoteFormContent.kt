/*
 * Renders the packaging and cargo part of the delivery note form as five single-line outlined text
 * fields: packaging type on its own line, then packaging count beside marks and numbers, then
 * weight beside volume. Each field shows one string property read from state.value and passes
 * every edit straight to a matching setter on the view model, so the view model holds all the
 * values and this composable keeps none. Because state.value is read during composition, any
 * change to the state recomposes the fields with the new text.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.DesignTokens

// Packaging and cargo fields shown inside the animated section of the delivery note screen.
@Composable
internal fun AnimatedVisibilityScope.DeliveryNoteFormContent(
    viewModel: StandaloneDeliveryNoteViewModel,
    state: State<StandaloneCMRUiState>
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Each vertical gap between rows uses the same DesignTokens spacing, so the fields stay
        // evenly spaced.
        Spacer(Modifier.height(DesignTokens.Spacing.sm))
        // Packaging type sits alone and outside any Row, so it takes the full width.
        OutlinedTextField(
            value = state.value.packagingType,
            onValueChange = viewModel::setPackagingType,
            label = { Text(stringResource(R.string.delivery_packaging_type)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            colors = formTextFieldColors()
        )
        Spacer(Modifier.height(DesignTokens.Spacing.sm))
        // Modifier.weight is only available inside a Row, which is why the paired fields are
        // wrapped here. With both weights at 1f, each field gets half of the width left after the
        // spacer.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // KeyboardType.Number only selects the on-screen keyboard and does not filter typed or
            // pasted text, so setPackagingCount receives the raw string.
            OutlinedTextField(
                value = state.value.packagingCount,
                onValueChange = viewModel::setPackagingCount,
                label = { Text(stringResource(R.string.delivery_packaging_count)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                modifier = Modifier.weight(1f),
                colors = formTextFieldColors()
            )
            // Horizontal gap between the two weighted fields. It is subtracted before the
            // remaining width is split between them.
            Spacer(Modifier.width(DesignTokens.Spacing.sm))
            OutlinedTextField(
                value = state.value.marksAndNumbers,
                onValueChange = viewModel::setMarksAndNumbers,
                label = { Text(stringResource(R.string.delivery_marks_and_numbers)) },
                singleLine = true,
                modifier = Modifier.weight(1f),
                colors = formTextFieldColors()
            )
        }
        Spacer(Modifier.height(DesignTokens.Spacing.sm))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Weight and volume use the Decimal keyboard so a decimal separator can be entered,
            // unlike the count field. The text is still handed to the setter unparsed.
            OutlinedTextField(
                value = state.value.weight,
                onValueChange = viewModel::setWeight,
                label = { Text(stringResource(R.string.delivery_weight)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
                modifier = Modifier.weight(1f),
                colors = formTextFieldColors()
            )
            Spacer(Modifier.width(DesignTokens.Spacing.sm))
            OutlinedTextField(
                value = state.value.volume,
                onValueChange = viewModel::setVolume,
                label = { Text(stringResource(R.string.delivery_volume)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
                modifier = Modifier.weight(1f),
                colors = formTextFieldColors()
            )
        }
    }
}
