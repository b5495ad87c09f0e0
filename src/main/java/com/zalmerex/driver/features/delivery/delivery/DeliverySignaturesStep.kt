/*
 * Renders the delivery signature step: the recipient's name field, a switch that marks the
 * recipient as absent, the recipient's signature pad, the driver's signature section, and Back and
 * Continue buttons. All delivery data comes from the passed DeliveryUiState, and every edit goes
 * straight to a DeliveryViewModel setter, so the screen redraws from the updated state. Only the
 * choice between the manual pad and the stored profile image is held locally. Continue stays
 * disabled until a driver signature is set, whether drawn or copied from the stored image.
 */
package com.zalmerex.driver.features.delivery.delivery

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.R
import com.zalmerex.driver.features.delivery.DeliveryUiState
import com.zalmerex.driver.features.delivery.DeliveryViewModel
import com.zalmerex.driver.features.delivery.pickup.DriverSignatureSection
import com.zalmerex.driver.ui.components.SignaturePad
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

@Composable
fun DeliverySignaturesStep(
    state: DeliveryUiState,
    viewModel: DeliveryViewModel,
) {
    val c = ZalmeRexThemeColors.colors
    // Null when no stored signature image exists. Read once on entering the step, so a signature
    // saved to the profile while drawing does not switch the pad to the read-only view.
    val bitmap: Bitmap? = remember { viewModel.signatureStore.getSignatureImage() }
    // Held locally, not in the view model, so it starts as false each time the step enters
    // composition. It is passed to DriverSignatureSection as showManualPad, and that section's
    // toggle and use-profile callbacks change it.
    var showManualSignature by remember { mutableStateOf(false) }

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(DesignTokens.Spacing.xl),
    ) {
        // Contact name
        OutlinedTextField(
            value = state.deliveryContactName,
            onValueChange = { viewModel.updateDeliveryContactName(it) },
            label = { Text(stringResource(R.string.delivery_contact_name)) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
        )

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.md))

        // No recipient toggle
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.delivery_no_recipient),
                color = c.textPrimary,
                modifier = Modifier.weight(1f),
            )
            Switch(checked = state.deliveryContactAbsent, onCheckedChange = viewModel::setDeliveryContactAbsent)
        }

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.lg))

        // Marking the recipient absent only removes the pad. This line does not clear
        // state.deliverySignatureContact, so whether a signature drawn earlier is kept depends on
        // setDeliveryContactAbsent in the view model.
        if (!state.deliveryContactAbsent) {
            SignaturePad(
                label = stringResource(R.string.delivery_signature_recipient),
                signature = state.deliverySignatureContact,
                onSignatureChanged = viewModel::setDeliverySignatureContact,
            )
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.xl))
        } else {
            val absentMsg = stringResource(R.string.delivery_absent_message)
            Text(absentMsg, color = c.textTertiary, fontSize = 13.sp)
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.lg))
        }

        DriverSignatureSection(
            title = stringResource(R.string.delivery_signature_driver),
            currentSignature = state.deliverySignatureDriver,
            profileSignature = bitmap,
            showManualPad = showManualSignature,
            onSignatureChanged = viewModel::setDeliverySignatureDriver,
            onToggleManual = { showManualSignature = it },
            onUseProfile = {
                bitmap?.let { viewModel.setDeliverySignatureDriver(it) }
                showManualSignature = false
            },
        )

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.xxl))

        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            OutlinedButton(
                onClick = viewModel::previousStep,
                modifier = Modifier.weight(1f).height(48.dp),
                shape = RoundedCornerShape(DesignTokens.Radius.md),
            ) { Text(stringResource(R.string.common_back)) }

            // The weights 1, 0.10 and 1 split the row, so each button gets 1/2.1, about 47.6% of
            // the width, and the gap gets about 4.8%.
            Spacer(modifier = Modifier.weight(0.10f))

            Button(
                onClick = viewModel::nextStep,
                enabled = state.deliverySignatureDriver != null,
                modifier = Modifier.weight(1f).height(48.dp),
                shape = RoundedCornerShape(DesignTokens.Radius.md),
            ) { Text(stringResource(R.string.common_continue)) }
        }

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.xxxl))
    }
}
