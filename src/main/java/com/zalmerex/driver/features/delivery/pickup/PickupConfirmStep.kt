/*
 * Shows the last step of a pickup, where the driver reviews the pickup details and confirms them.
 * PickupConfirmStep reads every value it shows from the DeliveryUiState it is given and hands all
 * actions to the DeliveryViewModel: going back goes to previousStep, and confirming goes to
 * validatePickup. Confirming takes two taps, first the button and then a dialog, and the dialog's
 * open state lives only in this composable. SummaryRow draws each label and value pair, and adds
 * an icon and a colour when the value text matches one of two fixed words.
 */
package com.zalmerex.driver.features.delivery.pickup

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

/**
 * Draws the pickup summary card, an offline warning when there is no connection, any error text
 * from the state, and the Back and Confirm buttons. The confirmation dialog is drawn outside the
 * Column, after it.
 */
@Composable
fun PickupConfirmStep(
    state: DeliveryUiState,
    viewModel: DeliveryViewModel,
    networkMonitor: NetworkMonitor,
    onDismiss: () -> Unit
) {
    val colors = ZalmeRexThemeColors.colors
    // Collects the monitor's connection flow as Compose state, so the offline banner appears or
    // disappears when the connection changes.
    val isConnected by networkMonitor.isConnected.collectAsState()
    // Kept with remember, so it survives recomposition but is reset when this step leaves the
    // composition; a dialog that was open is not restored after that.
    var showConfirmDialog by remember { mutableStateOf(false) }

    // The column scrolls vertically, so the card, banners and buttons can still be reached on
    // short screens.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(DesignTokens.Spacing.xl),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(topStart = DesignTokens.Radius.lg, topEnd = DesignTokens.Radius.lg),
            color = colors.brand
        ) {
            Text(
                stringResource(R.string.delivery_validate_pickup),
                modifier = Modifier.padding(DesignTokens.Spacing.md),
                color = Color.White,
                fontWeight = FontWeight.SemiBold
            )
        }

        // Has only bottom corners rounded, so together with the header Surface above it, the two
        // read as one card.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(bottomStart = DesignTokens.Radius.lg, bottomEnd = DesignTokens.Radius.lg),
            color = colors.cardSurface,
            shadowElevation = 1.dp
        ) {
            Column(
                modifier = Modifier.padding(DesignTokens.Spacing.lg),
                horizontalAlignment = Alignment.Start
            ) {
                // Arrival time
                SummaryRow(
                    label = stringResource(R.string.pickup_summary_arrival),
                    value = DateFormatters.format(state.pickupArrivalTime, DateFormatters.time) ?: "—"
                )

                // Contact
                SummaryRow(
                    label = stringResource(R.string.pickup_summary_contact),
                    value = state.pickupContactName.ifBlank { "—" }
                )

                // Contact signature
                SummaryRow(
                    label = stringResource(R.string.pickup_summary_sig_sender),
                    value = when {
                        // The order of these branches matters: a contact signature counts as
                        // signed even when pickupContactAbsent is also true. The "omitted" text
                        // shows only when there is no signature and the contact is marked absent.
                        state.pickupSignatureContact != null -> stringResource(R.string.pickup_sig_signed)
                        state.pickupContactAbsent -> stringResource(R.string.pickup_sig_omitted)
                        else -> stringResource(R.string.pickup_sig_missing)
                    }
                )

                // Driver signature
                SummaryRow(
                    label = stringResource(R.string.pickup_summary_sig_driver),
                    value = if (state.pickupSignatureDriver != null)
                        stringResource(R.string.pickup_sig_signed)
                    else stringResource(R.string.pickup_sig_missing)
                )
            }
        }

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.lg))

        // Offline warning
        if (!isConnected) {
            // The warning is for information only: whether the Confirm button is enabled does not
            // depend on isConnected.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(DesignTokens.Radius.sm),
                color = colors.warningLight
            ) {
                Row(
                    modifier = Modifier.padding(DesignTokens.Spacing.md),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Passes null as the content description, so screen readers skip the icon and
                    // read only the text next to it.
                    Icon(Icons.Default.CloudOff, null, Modifier.size(18.dp), tint = colors.warning)
                    Spacer(Modifier.width(DesignTokens.Spacing.sm))
                    Text(
                        stringResource(R.string.delivery_offline_warning),
                        color = colors.warning,
                        fontSize = 13.sp
                    )
                }
            }
            Spacer(Modifier.height(DesignTokens.Spacing.md))
        }

        // Error
        state.error?.let { err ->
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(DesignTokens.Radius.sm),
                color = colors.dangerLight
            ) {
                // Shows the error string from the state as it is; this composable never clears it.
                Text(
                    text = err,
                    modifier = Modifier.padding(DesignTokens.Spacing.md),
                    color = colors.danger,
                    fontSize = 13.sp
                )
            }
            Spacer(Modifier.height(DesignTokens.Spacing.md))
        }

        // Navigation
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Uses a method reference, so Back calls the view model directly and skips the
            // confirmation dialog.
            OutlinedButton(
                onClick = viewModel::previousStep,
                modifier = Modifier.weight(1f).height(48.dp),
                shape = RoundedCornerShape(DesignTokens.Radius.md)
            ) { Text(stringResource(R.string.common_back)) }

            // With weights 1, 0.1 and 1 the row width is shared out of a total of 2.1, so each
            // button gets about 47.6% and the gap about 4.8%.
            Spacer(Modifier.weight(0.1f))

            // Opens the dialog instead of validating at once. The button is disabled while
            // isLoading is true, so a second dialog can't be opened while a validation is running.
            // It is also disabled until canValidatePickup is true.
            Button(
                onClick = { showConfirmDialog = true },
                modifier = Modifier.weight(1f).height(52.dp),
                shape = RoundedCornerShape(DesignTokens.Radius.md),
                enabled = state.canValidatePickup && !state.isLoading
            ) {
                // While loading, a spinner replaces the icon and label. The button keeps its 52.dp
                // height, so the layout does not jump.
                if (state.isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Icon(Icons.Default.Check, null, Modifier.size(18.dp))
                    Spacer(Modifier.width(6.dp))
                    Text(stringResource(R.string.common_confirm), fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }

    // Drawn only while the flag is set. A tap outside the dialog and the cancel button both just
    // clear the flag, with no call to the view model.
    if (showConfirmDialog) {
        // The confirm button clears the flag before it calls validatePickup, so the dialog closes
        // as the request starts.
        AlertDialog(
            onDismissRequest = { showConfirmDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showConfirmDialog = false
                    viewModel.validatePickup()
                }) { Text(stringResource(R.string.common_confirm)) }
            },
            dismissButton = {
                TextButton(onClick = { showConfirmDialog = false }) { Text(stringResource(R.string.common_cancel)) }
            },
            title = { Text(stringResource(R.string.pickup_validate_title)) },
            text = { Text(stringResource(R.string.pickup_validate_warning)) }
        )
    }
}

/**
 * Draws one summary line, with the label on the left and the value on the right. Only an exact
 * match of the value against the two literals below changes how it looks.
 */
@Composable
private fun SummaryRow(label: String, value: String) {
    val colors = ZalmeRexThemeColors.colors
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight of 1 makes the label take all the width the value row does not need, which
        // pushes the value to the right edge.
        Text(text = label, modifier = Modifier.weight(1f), color = colors.textSecondary, fontSize = 14.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Signature status values get a matching icon and color
            when {
                // Compares against a fixed literal, not a string resource, so only a value exactly
                // equal to this text gets the green check mark.
                value == "Signée" -> {
                    Icon(Icons.Default.Check, null, Modifier.size(14.dp), tint = colors.success)
                    Spacer(Modifier.width(4.dp))
                    Text(value, color = colors.success, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                }
                // Like the branch above, only an exact match of this literal gets the red cross
                // and danger colour. Any other value, such as the dash placeholder, falls through
                // to plain text.
                value == "Manquante" -> {
                    Icon(Icons.Default.Close, null, Modifier.size(14.dp), tint = colors.danger)
                    Spacer(Modifier.width(4.dp))
                    Text(value, color = colors.danger, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                }
                else -> Text(value, color = colors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            }
        }
    }
}
