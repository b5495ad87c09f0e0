package com.zalmerex.driver.features.delivery.pickup

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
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
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.R
import com.zalmerex.driver.features.delivery.DeliveryUiState
import com.zalmerex.driver.features.delivery.DeliveryViewModel
import com.zalmerex.driver.ui.components.SignaturePad
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

// ---------------------------------------------------------------------------
// Pickup signatures step (Contact, Driver)
//
// Contact name + absence toggle. Contact signature shown unless the contact
// is absent.
// Driver signature: shows stored profile signature by default.
//   A text button switches to SignaturePad for manual signing.
//   "Utiliser la signature du profil" switches back while signing manually.
// ---------------------------------------------------------------------------

@Composable
fun PickupSignaturesStep(
    state: DeliveryUiState,
    viewModel: DeliveryViewModel
) {
    val colors = ZalmeRexThemeColors.colors
    // Read once on entering the step (like showManualSignature below, it resets when the step
    // re-enters composition), so a signature saved to the profile while drawing does not switch
    // the pad to the read-only view.
    val signatureImage = remember { viewModel.signatureStore.getSignatureImage() }

    // Track whether the driver chose to sign manually (override profile signature)
    var showManualSignature by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(DesignTokens.Spacing.xl),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ----- Contact name field -----
        OutlinedTextField(
            value = state.pickupContactName,
            onValueChange = viewModel::updatePickupContactName,
            label = { Text(stringResource(R.string.delivery_contact_name)) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true
        )

        Spacer(Modifier.height(DesignTokens.Spacing.md))

        // ----- Contact absent toggle -----
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(R.string.delivery_contact_absent),
                color = colors.textPrimary,
                modifier = Modifier.weight(1f)
            )
            Switch(
                checked = state.pickupContactAbsent,
                onCheckedChange = viewModel::setPickupContactAbsent
            )
        }

        Spacer(Modifier.height(DesignTokens.Spacing.lg))

        // ----- Contact signature -----
        if (!state.pickupContactAbsent) {
            // Shown only while the contact is present. Switching absence on hides the pad but
            // keeps any signature already stored in pickupSignatureContact.
            SignaturePad(
                label = stringResource(R.string.delivery_signature_sender),
                signature = state.pickupSignatureContact,
                onSignatureChanged = viewModel::setPickupSignatureContact
            )
            Spacer(Modifier.height(DesignTokens.Spacing.xl))
        } else {
            Text(
                text = stringResource(R.string.pickup_contact_absent_message),
                color = colors.textTertiary,
                fontSize = 13.sp
            )
            Spacer(Modifier.height(DesignTokens.Spacing.lg))
        }

        // ----- Driver signature -----
        DriverSignatureSection(
            title = stringResource(R.string.delivery_signature_driver),
            currentSignature = state.pickupSignatureDriver,
            profileSignature = signatureImage,
            showManualPad = showManualSignature,
            onSignatureChanged = { bmp -> viewModel.setPickupSignatureDriver(bmp) },
            onToggleManual = { showManualSignature = it },
            onUseProfile = {
                signatureImage?.let { viewModel.setPickupSignatureDriver(it) }
                showManualSignature = false
            }
        )

        Spacer(Modifier.height(DesignTokens.Spacing.xxl))

        // ----- Navigation buttons -----
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            OutlinedButton(
                onClick = viewModel::previousStep,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                shape = RoundedCornerShape(DesignTokens.Radius.md)
            ) {
                Text(stringResource(R.string.common_back))
            }

            // With weights 1, 0.1 and 1, the gap takes 0.1/2.1, about 4.8% of the row width. For
            // example, on a 336 dp row that is a gap of about 16 dp between two buttons of about
            // 160 dp each.
            Spacer(Modifier.weight(0.1f))

            // Only the driver signature gates Next. The contact signature is neither required nor
            // cleared here when the contact is marked absent.
            Button(
                onClick = viewModel::nextStep,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                enabled = state.pickupSignatureDriver != null,
                shape = RoundedCornerShape(DesignTokens.Radius.md)
            ) {
                Text(stringResource(R.string.common_continue))
            }
        }

        Spacer(Modifier.height(DesignTokens.Spacing.xxxl))
    }
}

// ---------------------------------------------------------------------------
// Driver signature section -- shows profile signature or SignaturePad
// ---------------------------------------------------------------------------

@Composable
fun DriverSignatureSection(
    title: String,
    currentSignature: Bitmap?,
    profileSignature: Bitmap?,
    showManualPad: Boolean,
    onSignatureChanged: (Bitmap?) -> Unit,
    onToggleManual: (Boolean) -> Unit,
    onUseProfile: () -> Unit
) {
    // The read-only view is used only when a profile signature exists, manual mode is off and the
    // signature in state is the profile's. Any other combination shows the SignaturePad, which is
    // handed null while manual mode is on; a hand-drawn signature stays on the pad even after the
    // step is left and entered again, which resets manual mode.
    val colors = ZalmeRexThemeColors.colors

    // If profile signature exists and we haven't chosen manual, show the stored signature
    if (profileSignature != null && !showManualPad && currentSignature != null && currentSignature.sameAs(profileSignature)) {
        // Show the profile signature as readonly + manual signing option
        Text(
            text = title,
            color = colors.textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(8.dp))

        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = colors.cardSurface,
            border = BorderStroke(1.5.dp, colors.success.copy(alpha = 0.3f))
        ) {
            // This draws the state's currentSignature, not profileSignature. The read-only view
            // needs both to be non-null and alike, so a profile with no signature yet in state
            // falls through to the pad.
            Image(
                bitmap = currentSignature.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .padding(8.dp),
                contentScale = ContentScale.Fit
            )
        }

        Spacer(Modifier.height(4.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                Icons.Filled.Check,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = colors.success
            )
            Spacer(Modifier.width(4.dp))
            // This label and the check icon appear only for the profile's signature.
            Text(
                text = "Signature du profil",
                color = colors.success,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }

        Spacer(Modifier.height(4.dp))

        // Clearing the stored signature before opening the pad disables Next until the driver
        // draws a new one, because Next is enabled only while pickupSignatureDriver is non-null.
        TextButton(onClick = { onSignatureChanged(null); onToggleManual(true) }) {
            Text(
                text = "Signer manuellement",
                color = colors.brand,
                fontSize = 13.sp
            )
        }
    } else {
        // No profile signature, no current signature, or driver chose manual -- show SignaturePad
        SignaturePad(
            label = title,
            signature = if (showManualPad) null else currentSignature,
            onSignatureChanged = onSignatureChanged
        )

        // Show "Use profile" option if a profile signature exists and the driver signs manually
        if (profileSignature != null && showManualPad) {
            Spacer(Modifier.height(4.dp))
            // Shown only while a profile signature exists and manual mode is on, so onUseProfile's
            // null check does not skip the write when the button is tapped. Tapping copies the
            // profile bitmap into state and returns to the read-only view.
            TextButton(onClick = onUseProfile) {
                Text(
                    text = "Utiliser la signature du profil",
                    color = colors.brand,
                    fontSize = 13.sp
                )
            }
        }
    }
}
