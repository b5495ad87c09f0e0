/*
 * Renders the arrival step of the delivery flow as a centered column with an icon, title and
 * subtitle, followed by one of two actions. While the state has no arrival time it offers a button
 * that asks the view model to record arrival. Once a time is present it shows that time and a
 * button that moves to the next step. The screen only reads state and sends calls to the view
 * model, and it redraws when the recorded time appears.
 */
package com.zalmerex.driver.features.delivery.delivery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalmerex.driver.R
import com.zalmerex.driver.core.extensions.DateFormatters
import com.zalmerex.driver.features.delivery.DeliveryUiState
import com.zalmerex.driver.features.delivery.DeliveryViewModel
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

// Arrival step: record arrival, then continue
@Composable
internal fun DeliveryArrivalStep(state: DeliveryUiState, viewModel: DeliveryViewModel) {
    val colors = ZalmeRexThemeColors.colors
    Column(modifier = Modifier.fillMaxWidth().padding(DesignTokens.Spacing.xl), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(DesignTokens.Spacing.xxxl))
        // Icons here pass a null content description, so the text beside them carries the meaning
        // for accessibility.
        Icon(Icons.Filled.LocationOn, null, Modifier.size(64.dp), tint = colors.success)
        Spacer(Modifier.height(DesignTokens.Spacing.xl))
        Text(stringResource(R.string.delivery_arrival_title), fontSize = 20.sp, fontWeight = FontWeight.Bold, color = colors.textPrimary, textAlign = TextAlign.Center)
        Spacer(Modifier.height(DesignTokens.Spacing.sm))
        Text(stringResource(R.string.delivery_arrival_subtitle), fontSize = 14.sp, color = colors.textSecondary, textAlign = TextAlign.Center)
        Spacer(Modifier.height(DesignTokens.Spacing.xxxl))
        // Branch on whether arrival is recorded. The elvis after let runs only when the time is
        // null, because let returns the Unit from Button, which is never null.
        state.deliveryArrivalTime?.let {
            Row(verticalAlignment = Alignment.CenterVertically) { Icon(Icons.Filled.Check, null, Modifier.size(20.dp), tint = colors.success); Spacer(Modifier.width(DesignTokens.Spacing.sm))
                // If the formatter returns null, the time placeholder gets an empty string, so the
                // recorded line still shows without a time.
                Text(stringResource(R.string.delivery_arrival_recorded, DateFormatters.format(it, DateFormatters.time) ?: ""), color = colors.success, fontWeight = FontWeight.SemiBold) }
            Spacer(Modifier.height(DesignTokens.Spacing.xl))
            // Continue appears only after an arrival time exists, so from this step nextStep is
            // reachable only once recordArrival has taken effect in state.
            Button(onClick = { viewModel.nextStep() }, modifier = Modifier.fillMaxWidth().height(52.dp), shape = RoundedCornerShape(DesignTokens.Radius.md)) { Text(stringResource(R.string.common_continue)) }
        } ?: Button(onClick = { viewModel.recordArrival() }, modifier = Modifier.fillMaxWidth().height(52.dp), shape = RoundedCornerShape(DesignTokens.Radius.md)) {
            Icon(Icons.Filled.LocationOn, null, Modifier.size(18.dp)); Spacer(Modifier.width(6.dp)); Text(stringResource(R.string.delivery_arrival_button))
        }
    }
}
