/*
 * Shows the final delivery-confirmation step as a recap card, then an offline banner, an error
 * banner and the Back / Validate buttons, all inside one vertically scrolling column. The recap
 * and both banners are read from DeliveryUiState, and the connectivity flag is collected from
 * NetworkMonitor. Actions go to DeliveryViewModel: Back calls previousStep right away, but
 * Validate only opens a confirmation dialog held in local state. validateDelivery runs only from
 * that dialog's Confirm button. SummaryRow draws each recap line and adds a check or cross icon
 * when the value text matches one of two literals.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalmerex.driver.R
import com.zalmerex.driver.core.extensions.DateFormatters
import com.zalmerex.driver.core.network.NetworkMonitor
import com.zalmerex.driver.features.delivery.DeliveryUiState
import com.zalmerex.driver.features.delivery.DeliveryViewModel
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

@Composable
fun DeliveryConfirmStep(
    state: DeliveryUiState,
    viewModel: DeliveryViewModel,
    networkMonitor: NetworkMonitor,
    onDismiss: () -> Unit
) {
    val colors = ZalmeRexThemeColors.colors
    // Collected as Compose state, so a change in connectivity recomposes the step and shows or
    // hides the offline banner. The flag does not affect whether the Validate button is enabled.
    val isConnected by networkMonitor.isConnected.collectAsState()
    // Plain remember, not rememberSaveable, so an open dialog closes again if the composition is
    // recreated, for example after a configuration change.
    var showConfirm by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(DesignTokens.Spacing.xl),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header badge
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(
                topStart = DesignTokens.Radius.lg,
                topEnd = DesignTokens.Radius.lg
            ),
            color = colors.success
        ) {
            // The header uses the same string resource as the Validate button label.
            Text(
                stringResource(R.string.delivery_validate_delivery),
                modifier = Modifier.padding(DesignTokens.Spacing.md),
                color = Color.White,
                fontWeight = FontWeight.SemiBold
            )
        }

        // Only the bottom corners are rounded here and only the top corners on the header, so the
        // two Surfaces stack into one card.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(
                bottomEnd = DesignTokens.Radius.lg,
                bottomStart = DesignTokens.Radius.lg
            ),
            color = colors.cardSurface,
            shadowElevation = 1.dp
        ) {
            Column(
                modifier = Modifier.padding(DesignTokens.Spacing.lg),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Recap items
                val arrivalTime = DateFormatters.format(state.deliveryArrivalTime, DateFormatters.time) ?: "—"
                // The arrival value falls back to a dash whenever DateFormatters.format returns
                // null.
                SummaryRow(stringResource(R.string.delivery_summary_arrival), arrivalTime)
                // The count is the list size with a fixed suffix, so three photos show "3
                // photo(s)" and an empty list shows "0 photo(s)".
                SummaryRow(stringResource(R.string.delivery_summary_photos), "${state.photos.size} photo(s)")
                // A blank or whitespace-only name counts as missing. In that case the
                // absent-contact flag picks the "no person" string, otherwise a dash is shown. A
                // name that is not blank is shown even when the absent flag is also set.
                val recipientName = state.deliveryContactName.takeIf { it.isNotBlank() }
                    ?: if (state.deliveryContactAbsent) stringResource(R.string.delivery_summary_no_person) else "—"
                SummaryRow(stringResource(R.string.delivery_summary_recipient), recipientName)
                // The order of the branches matters. A captured contact signature reads as signed
                // even if the contact is also marked absent. Without a signature, the absent flag
                // turns "missing" into "omitted".
                val recipientSigValue = when {
                    state.deliverySignatureContact != null -> stringResource(R.string.pickup_sig_signed)
                    state.deliveryContactAbsent -> stringResource(R.string.pickup_sig_omitted)
                    else -> stringResource(R.string.pickup_sig_missing)
                }
                SummaryRow(stringResource(R.string.delivery_summary_sig_recipient), recipientSigValue)
                // The driver signature has no absent case, so it is either signed or missing.
                val driverSigValue = if (state.deliverySignatureDriver != null) {
                    stringResource(R.string.pickup_sig_signed)
                } else {
                    stringResource(R.string.pickup_sig_missing)
                }
                SummaryRow(stringResource(R.string.delivery_summary_sig_driver), driverSigValue)
            }
        }

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.lg))

        // Offline warning
        if (!isConnected) {
            // This banner is only informational. Validation can still be started while offline,
            // and the column simply gains the banner plus a spacer.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(DesignTokens.Radius.sm),
                color = colors.warningLight
            ) {
                Row(
                    modifier = Modifier.padding(DesignTokens.Spacing.md),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Filled.CloudOff,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = colors.warning
                    )
                    Spacer(modifier = Modifier.width(DesignTokens.Spacing.sm))
                    Text(
                        text = stringResource(R.string.delivery_offline_warning),
                        fontSize = 13.sp,
                        color = colors.warning
                    )
                }
            }
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.md))
        }

        // Error display
        state.error?.let { error ->
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(DesignTokens.Radius.sm),
                color = colors.dangerLight
            ) {
                // Any non-null error string is shown verbatim in the danger-coloured box, below
                // the offline banner when both appear.
                Text(
                    text = error,
                    modifier = Modifier.padding(DesignTokens.Spacing.md),
                    fontSize = 13.sp,
                    color = colors.danger
                )
            }
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.md))
        }

        // Navigation buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            // Back button
            OutlinedButton(
                onClick = { viewModel.previousStep() },
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                shape = RoundedCornerShape(DesignTokens.Radius.md)
            ) { Text(stringResource(R.string.common_back)) }

            // Both buttons have weight 1 and the gap has weight 0.1, so the gap takes 0.1/2.1
            // (about 4.8%) of the row and each button about 47.6%. The Back button has no enabled
            // condition, so it stays usable while loading.
            Spacer(modifier = Modifier.weight(0.1f))

            // Validate delivery button
            Button(
                onClick = { showConfirm = true },
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                enabled = state.canValidateDelivery && !state.isLoading,
                shape = RoundedCornerShape(DesignTokens.Radius.md)
            ) {
                // The button is disabled while isLoading, and its label is replaced by a 20dp
                // spinner. This stops a second validation from being started until the state
                // clears.
                if (state.isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                } else {
                    Text(
                        text = stringResource(R.string.delivery_validate_delivery),
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }

    // Confirmation dialog
    if (showConfirm) {
        // The dialog is composed after the scrolling Column, so it is not part of the scroll
        // content. Every path out of it resets showConfirm: outside tap, Cancel and Confirm.
        // Confirm clears the flag first and then calls validateDelivery, so the dialog is gone by
        // the next recomposition whatever that call does.
        AlertDialog(
            onDismissRequest = { showConfirm = false },
            confirmButton = {
                TextButton(onClick = {
                    showConfirm = false
                    viewModel.validateDelivery()
                }) { Text(stringResource(R.string.common_confirm)) }
            },
            dismissButton = {
                TextButton(onClick = { showConfirm = false }) { Text(stringResource(R.string.common_cancel)) }
            },
            title = { Text(stringResource(R.string.delivery_validate_title)) },
            text = { Text(stringResource(R.string.delivery_validate_warning)) }
        )
    }
}

/**
 * Draws one recap line: the label takes all remaining width on the left, and the value sits at the
 * right end in a nested Row.
 */
@Composable
private fun SummaryRow(label: String, value: String) {
    val colors = ZalmeRexThemeColors.colors
    // Both flags compare the whole value string, case-sensitively, against fixed literals. They do
    // not look at which resource produced it. A value only gets the success or danger styling when
    // its text equals one of these literals exactly.
    val isSigned = value == "Signée"
    val isMissing = value == "Manquante"
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            fontSize = 14.sp,
            color = colors.textSecondary
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // isSigned is checked first, but a string cannot equal both literals, so at most one
            // branch with an icon applies. Text such as a name, a time or an "omitted" label goes
            // to the plain branch.
            when {
                isSigned -> {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = colors.success
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = value,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        color = colors.success
                    )
                }
                isMissing -> {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = colors.danger
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = value,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        color = colors.danger
                    )
                }
                else -> {
                    // The plain branch has no icon or spacer, so these values line up flush at the
                    // right edge with no 18dp icon-plus-gap offset.
                    Text(
                        text = value,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        color = colors.textPrimary
                    )
                }
            }
        }
    }
}
