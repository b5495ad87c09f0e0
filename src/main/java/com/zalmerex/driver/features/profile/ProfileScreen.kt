/*
 * Builds the driver profile screen in Compose. It reads profile, form and progress flags from
 * ProfileViewModel, and live GPS, network, sync and queue status from the objects exposed by
 * ProfileHelpers. User edits go back through view-model callbacks, and the screen redraws from the
 * state it collects. Local flags decide which cards are expanded and which of three dialogs is
 * open; the 2FA disable dialog uses its own TwoFactorViewModel. A saveable flag records a trip to
 * the 2FA setup screen so that the profile is fetched again when the screen comes back.
 */
package com.zalmerex.driver.features.profile

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.GpsFixed
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/**
 * Driver profile screen: header, personal information, documents, password,
 * settings (security, GPS, sync, data), logout and account deletion dialogs.
 */
@Composable
fun ProfileScreen(
    onNavigateToDocuments: () -> Unit,
    onNavigateToTwoFactor: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
    profileHelpers: ProfileHelpers = hiltViewModel()
) {
    // The profile state is collected once here, so every read of state below recomposes when the
    // view model emits a new value. The no-argument collectAsState overload is used for this and
    // the next seven flows, so each starts from the flow's current value instead of a default.
    val state by viewModel.state.collectAsState()
    val colors = ZalmeRexThemeColors.colors
    val isTracking by profileHelpers.locationTracker.isTracking.collectAsState()
    val isConnected by profileHelpers.networkMonitor.isConnected.collectAsState()
    val isSyncing by profileHelpers.syncManager.isSyncing.collectAsState()
    val positionsSentCount by profileHelpers.locationTracker.positionsSentCount.collectAsState()
    val lastGpsSend by profileHelpers.locationTracker.lastSentAt.collectAsState()
    val lastSyncAt by profileHelpers.syncManager.lastSyncAt.collectAsState()
    val offlineValidationCount by profileHelpers.pendingValidationStore.pendingCount.collectAsState()
    // This is the only flow collected with an explicit initial value. Until it first emits, the
    // sync row counts queued items as 0, so the pending badge may briefly show only the offline
    // validation count.
    val offlineQueuedCount by profileHelpers.offlineQueue.pendingCountFlow.collectAsState(initial = 0)

    // These UI-only flags use plain remember, not rememberSaveable. Each resets to false whenever
    // this composable is recreated, for example after an activity recreation, so open cards and
    // dialogs close again.
    var isLogoutDialogShown by remember { mutableStateOf(false) }
    var isDeleteAccountDialogShown by remember { mutableStateOf(false) }
    var isPersonalInfoExpanded by remember { mutableStateOf(false) }
    var isChangePasswordExpanded by remember { mutableStateOf(false) }
    var isSettingsExpanded by remember { mutableStateOf(false) }
    var isSignatureEditorOpen by remember { mutableStateOf(false) }
    var isTwoFactorDisableDialogShown by remember { mutableStateOf(false) }
    // Saved with the back stack entry, so on return from the 2FA setup the profile is reloaded
    // and the row shows 2FA on.
    var twoFactorOpened by rememberSaveable { mutableStateOf(false) }
    // LaunchedEffect(Unit) runs once each time the screen enters composition. The flag is cleared
    // before the fetch, so a later entry that did not pass through 2FA setup does not reload the
    // profile again.
    LaunchedEffect(Unit) { if (twoFactorOpened) { twoFactorOpened = false; viewModel.fetchProfile() } }
    // Read from the signature store once, when this composable enters composition. After that it
    // changes only through onSignatureSaved below, so a change made to the store elsewhere does not show
    // here until the screen is recomposed from scratch.
    var displayedSignature by remember { mutableStateOf(viewModel.signatureStore.getSignatureImage()) }

    // Scroll is applied before the paddings, so the side and top padding sit inside the scrolled
    // content and move with it, instead of framing a fixed viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = DesignTokens.Spacing.lg)
            .padding(top = DesignTokens.Spacing.xl),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ---- Header horizontal: avatar + nom + email ----
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The modifier order draws the avatar ring. The 2.5 dp border is drawn on the full 56
            // dp circle, 3 dp of padding follows, and then the light background fills only what is
            // left. This leaves a gap between the ring and the filled disc.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .border(2.5.dp, colors.brand, CircleShape)
                    .padding(3.dp)
                    .background(colors.brandLight, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The initials come ready-made from the view model state; nothing here derives
                // them from the names.
                Text(
                    text = state.initials,
                    color = colors.brand,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // This gap separates the avatar from the name and email column that follows.
            Spacer(modifier = Modifier.width(14.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name is built as first + space + last. When both are empty the result is a
                // single space, which ifBlank treats as blank and replaces with "Chauffeur". With
                // first "Ana" and an empty last name, it shows "Ana " with a trailing space.
                Text(
                    text = "${state.firstName} ${state.lastName}".ifBlank { "Chauffeur" },
                    color = colors.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
                // The email is shown as received, so an empty email leaves an empty line under the
                // name.
                Text(
                    text = state.email,
                    color = colors.textSecondary,
                    fontSize = 13.sp
                )
            }
        }
        // The personal-info card shows the full name as trailing header text only when firstName
        // is non-empty. With an empty first name and a last name set, nothing appears there even
        // though the last name exists.
        Spacer(modifier = Modifier.height(DesignTokens.Spacing.xl))

        // ---- Informations personnelles ----
        CollapsibleSection(
            icon = Icons.Filled.Person,
            title = stringResource(R.string.profile_info),
            expanded = isPersonalInfoExpanded,
            onToggle = { isPersonalInfoExpanded = !isPersonalInfoExpanded },
            trailingText = if (state.firstName.isNotEmpty()) "${state.firstName} ${state.lastName}" else null
        ) {
            // Nom + Prénom : read-only
            ReadOnlyField(
                label = stringResource(R.string.profile_firstname),
                value = state.firstName
            )
            // First name, last name and email have no change callbacks; only the phone field below
            // reports edits, through onPhoneChanged.
            ReadOnlyField(
                label = stringResource(R.string.profile_lastname),
                value = state.lastName
            )
            // Email : read-only
            ReadOnlyField(
                label = stringResource(R.string.profile_email),
                value = state.email
            )
            // Téléphone : éditable
            OutlinedTextField(
                value = state.phone,
                onValueChange = { viewModel.onPhoneChanged(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = "Téléphone") },
                singleLine = true
            )

            // ---- Signature ----
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))

            // In onSignatureSaved the image is handed to the view model first, then set as the displayed
            // signature so the section shows it without reading the store again. Only then is the
            // pad closed.
            ProfileSignatureSection(
                savedSignature = displayedSignature,
                showSignaturePad = isSignatureEditorOpen,
                onShowPad = { isSignatureEditorOpen = true },
                onHidePad = { isSignatureEditorOpen = false },
                onSignatureSaved = { image ->
                    viewModel.saveSignature(image)
                    displayedSignature = image
                    isSignatureEditorOpen = false
                }
            )

            // Save button
            if (state.hasChanges) {
                // The save button exists only while state.hasChanges is true. That flag comes from
                // the view model, so whatever clears it also removes the button from the card.
                Spacer(modifier = Modifier.height(DesignTokens.Spacing.md))
                // The button is disabled while state.isLoading is true, so a second tap during a
                // pending save has no effect.
                Button(
                    onClick = { viewModel.saveProfile() },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !state.isLoading
                ) {
                    Text(text = "Enregistrer")
                }
            }
            // The saved message fades and expands in while showSaved is true. When it hides again
            // depends only on when the view model resets that flag.
            AnimatedVisibility(visible = state.showSaved) {
                Text(
                    text = "Enregistré",
                    color = colors.success
                )
            }
        }
        // A md gap separates the personal-info card from the documents card.
        Spacer(modifier = Modifier.height(DesignTokens.Spacing.md))

        // ---- Documents legaux ----
        Surface(
            onClick = onNavigateToDocuments,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(DesignTokens.Radius.md),
            color = colors.cardSurface,
            shadowElevation = 1.dp
        ) {
            // The whole Surface takes the click through its onClick, so the Row inside needs no
            // clickable of its own.
            Row(
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Filled.Description,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = colors.brand
                )
                Spacer(modifier = Modifier.width(8.dp))
                // weight(1f) lets the title take the spare width, which pushes the chevron to the
                // right edge of the card.
                Text(
                    text = stringResource(R.string.profile_documents),
                    modifier = Modifier.weight(1f),
                    color = colors.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
                Icon(
                    imageVector = Icons.Filled.ChevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = colors.textTertiary
                )
            }
        }
        // A md gap separates the documents card from the password card.
        Spacer(modifier = Modifier.height(DesignTokens.Spacing.md))

        // ---- Changer mot de passe (replié) ----
        CollapsibleSection(
            icon = Icons.Filled.VpnKey,
            title = stringResource(R.string.profile_change_password),
            expanded = isChangePasswordExpanded,
            onToggle = { isChangePasswordExpanded = !isChangePasswordExpanded },
            showCheckmark = state.passwordChanged
        ) {
            // Each keystroke in the three password fields goes to the view model, which holds the
            // text. PasswordVisualTransformation only masks how the text is drawn.
            OutlinedTextField(
                value = state.currentPassword,
                onValueChange = { viewModel.onCurrentPasswordChanged(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = "Mot de passe actuel") },
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true
            )
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
            OutlinedTextField(
                value = state.newPassword,
                onValueChange = { viewModel.onNewPasswordChanged(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = "Nouveau mot de passe") },
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true
            )
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
            OutlinedTextField(
                value = state.confirmPassword,
                onValueChange = { viewModel.onConfirmPasswordChanged(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = "Confirmer le mot de passe") },
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true
            )
            // Two separate messages can show at once. The first is computed from the current form
            // by getPasswordValidationError and uses a fixed colour that is not from the theme.
            // The second is passwordError, set by the view model, in the danger colour.
            state.getPasswordValidationError()?.let { err ->
                Text(
                    text = err,
                    modifier = Modifier.padding(top = 4.dp),
                    color = androidx.compose.ui.graphics.Color(0xFFFFA500),
                    fontSize = 12.sp
                )
            }
            state.passwordError?.let { err ->
                Text(
                    text = err,
                    modifier = Modifier.padding(top = 4.dp),
                    color = colors.danger,
                    fontSize = 12.sp
                )
            }
            // passwordChanged also drives the checkmark in this card's header, so the success
            // state stays visible after the card is collapsed.
            AnimatedVisibility(visible = state.passwordChanged) {
                Text(
                    text = "Mot de passe modifié",
                    color = colors.success
                )
            }
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.md))
            // The button is enabled only while isPasswordFormValid returns true and no change is
            // in progress. A form that fails the local checks, or a second tap during a request,
            // cannot call changePassword.
            Button(
                onClick = { viewModel.changePassword() },
                modifier = Modifier.fillMaxWidth(),
                enabled = state.isPasswordFormValid() && !state.isChangingPassword
            ) {
                // While isChangingPassword is true, the spinner replaces the label inside the
                // disabled button, so the button keeps its place in the layout.
                if (state.isChangingPassword) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp))
                } else {
                    Text(text = "Valider")
                }
            }
        }
        Spacer(modifier = Modifier.height(DesignTokens.Spacing.md))

        // ---- Paramètres (replié) ----
        CollapsibleSection(
            icon = Icons.Filled.Settings,
            title = stringResource(R.string.profile_settings),
            expanded = isSettingsExpanded,
            onToggle = { isSettingsExpanded = !isSettingsExpanded }
        ) {
            // Securite
            SectionLabel(
                icon = Icons.Filled.Lock,
                text = stringResource(R.string.profile_security)
            )
            // A small gap separates the security label from the biometric row.
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
            // The value, colour and checkmark all come from the same isAvailable check, which is
            // read directly on each recomposition rather than collected as state.
            SettingRow(
                icon = Icons.Filled.Fingerprint,
                label = stringResource(R.string.auth_biometric),
                value = if (profileHelpers.biometricHelper.isAvailable) {
                    stringResource(R.string.profile_biometric_active)
                } else {
                    stringResource(R.string.profile_biometric_not_configured)
                },
                statusColor = if (profileHelpers.biometricHelper.isAvailable) colors.success
                else colors.textTertiary,
                showCheckmark = profileHelpers.biometricHelper.isAvailable
            )
            // A thin divider separates the biometric row from the 2FA row.
            HorizontalDivider(modifier = Modifier.padding(vertical = 2.dp))
            // While TOTP is off the 2FA row opens the setup screen; once it is on, it opens the
            // disable dialog. The trailing check icon replaces the chevron while it is on.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // twoFactorOpened is set before navigating, so the saved value is written
                        // while this back-stack entry is still composed and can be restored on
                        // return.
                        if (state.totpEnabled) isTwoFactorDisableDialogShown = true
                        else { twoFactorOpened = true; onNavigateToTwoFactor() }
                    }
                    .padding(vertical = DesignTokens.Spacing.sm),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Filled.Security,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = colors.brand
                )
                Spacer(modifier = Modifier.width(DesignTokens.Spacing.md))
                Text(
                    text = stringResource(R.string.profile_2fa),
                    modifier = Modifier.weight(1f),
                    color = colors.textPrimary,
                    fontSize = 14.sp
                )
                // The status text and its colour both come from totpEnabled, so they always agree.
                // The next tap uses the same flag to choose between the dialog and navigation.
                Text(
                    text = if (state.totpEnabled) stringResource(R.string.profile_2fa_enabled)
                    else stringResource(R.string.profile_2fa_not_configured),
                    color = if (state.totpEnabled) colors.success else colors.textTertiary,
                    fontSize = 11.sp
                )
                Spacer(modifier = Modifier.width(4.dp))
                if (state.totpEnabled) {
                    Icon(
                        imageVector = Icons.Filled.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = colors.success
                    )
                } else {
                    Icon(
                        imageVector = Icons.Filled.ChevronRight,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = colors.textTertiary
                    )
                }
            }
            // A divider closes the security group before the GPS group starts.
            HorizontalDivider(modifier = Modifier.padding(vertical = DesignTokens.Spacing.sm))

            // GPS
            SectionLabel(
                icon = Icons.Filled.GpsFixed,
                text = stringResource(R.string.profile_gps)
            )
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
            // When tracking is on, the row starts with a small success-coloured dot; when it is
            // off, it starts with a grey GPS icon. The status text and the sent count follow the
            // same isTracking value.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (isTracking) {
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .background(colors.success, CircleShape)
                    )
                } else {
                    Icon(
                        imageVector = Icons.Filled.GpsFixed,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = colors.textTertiary
                    )
                }
                Spacer(modifier = Modifier.width(DesignTokens.Spacing.sm))
                Text(
                    text = stringResource(if (isTracking) R.string.profile_gps_active else R.string.profile_gps_inactive),
                    modifier = Modifier.weight(1f),
                    color = colors.textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
                // The counter is shown only while tracking, and positionsSentCount is printed as
                // received, for example "12 envois".
                if (isTracking) {
                    Text(
                        text = "$positionsSentCount envois",
                        color = colors.textTertiary,
                        fontSize = 11.sp
                    )
                }
            }
            // Dernier envoi GPS (sous l'etat, aligne droite)
            lastGpsSend?.let { ts ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.End
                ) {
                    // This row exists only when lastGpsSend is non-null. Arrangement.End pushes
                    // the text to the right edge under the status row. formatRelativeTime turns
                    // the stored timestamp into the displayed text.
                    Text(
                        text = "Dernier envoi : ${formatRelativeTime(ts)}",
                        color = colors.textTertiary,
                        fontSize = 11.sp
                    )
                }
            }
            // A divider closes the GPS group before the sync group starts.
            HorizontalDivider(modifier = Modifier.padding(vertical = DesignTokens.Spacing.sm))

            // Synchronisation
            SectionLabel(
                icon = Icons.Filled.Sync,
                text = stringResource(R.string.profile_sync)
            )
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The sync icon turns the success colour when the network monitor reports a
                // connection, and the warning colour otherwise. The label under it uses the same
                // flag.
                Icon(
                    imageVector = Icons.Filled.Sync,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = if (isConnected) colors.success else colors.warning
                )
                Spacer(modifier = Modifier.width(DesignTokens.Spacing.sm))
                Text(
                    text = stringResource(if (isConnected) R.string.profile_connected else R.string.profile_offline),
                    modifier = Modifier.weight(1f),
                    color = colors.textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
                // Two independent counters are added together. For example, 3 queued items plus 2
                // pending validations show "5 en attente". When the sum is 0, the badge is not
                // composed at all.
                val pendingItems = offlineQueuedCount + offlineValidationCount
                if (pendingItems > 0) {
                    // RoundedCornerShape(50) takes a percentage, so the corners are half the badge
                    // height and the tinted background forms a pill.
                    Text(
                        text = "$pendingItems en attente",
                        modifier = Modifier
                            .background(colors.warning.copy(alpha = 0.15f), RoundedCornerShape(50))
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                        color = colors.warning,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
            // The progress line is added under the status row only while isSyncing is true, so the
            // card grows and shrinks as syncing starts and stops.
            if (isSyncing) {
                Row(
                    modifier = Modifier.padding(top = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(12.dp),
                        strokeWidth = 1.5.dp
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = stringResource(R.string.offline_syncing),
                        color = colors.textSecondary,
                        fontSize = 11.sp
                    )
                }
            }
            // Derniere synchronisation (sous l'etat, aligne droite)
            lastSyncAt?.let { ts ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.End
                ) {
                    // The last-sync time follows the same pattern as the last GPS send. It is
                    // right-aligned and shown only when lastSyncAt is non-null.
                    Text(
                        text = "Dernière sync : ${formatRelativeTime(ts)}",
                        color = colors.textTertiary,
                        fontSize = 11.sp
                    )
                }
            }
            // A divider closes the sync group before the personal-data group starts.
            HorizontalDivider(modifier = Modifier.padding(vertical = DesignTokens.Spacing.sm))

            // Donnees personnelles
            SectionLabel(
                icon = Icons.Filled.Shield,
                text = stringResource(R.string.profile_data_section)
            )
            // Below this gap, the export row turns off its click while isExporting is true, so
            // exportData cannot be started twice. During the export, a spinner replaces the
            // chevron.
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))

            // Export
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !state.isExporting) { viewModel.exportData() }
                    .padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Filled.Download,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = colors.brand
                )
                Spacer(modifier = Modifier.width(DesignTokens.Spacing.md))
                Text(
                    text = stringResource(R.string.profile_export_data),
                    modifier = Modifier.weight(1f),
                    color = colors.textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
                if (state.isExporting) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(14.dp),
                        strokeWidth = 1.5.dp
                    )
                } else {
                    Icon(
                        imageVector = Icons.Filled.ChevronRight,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = colors.textTertiary
                    )
                }
            }
            // Below this divider, the delete row only opens the confirmation dialog. It ignores
            // taps while isDeletingAccount is true and shows a spinner instead of a trailing icon.
            HorizontalDivider()

            // Suppression compte
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !state.isDeletingAccount) { isDeleteAccountDialogShown = true }
                    .padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Filled.DeleteForever,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = colors.danger
                )
                Spacer(modifier = Modifier.width(DesignTokens.Spacing.md))
                // The label uses the danger colour, matching the icon, to mark the row as
                // destructive.
                Text(
                    text = stringResource(R.string.profile_delete_account),
                    modifier = Modifier.weight(1f),
                    color = colors.danger,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
                if (state.isDeletingAccount) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(14.dp),
                        strokeWidth = 1.5.dp
                    )
                }
            }
        }
        // Failures of loading, saving, export and deletion.
        state.error?.let { Text(text = it, modifier = Modifier.padding(top = 8.dp), color = colors.danger, fontSize = 12.sp) }
        // A larger gap separates the cards, and any error line, from the logout button.
        Spacer(modifier = Modifier.height(DesignTokens.Spacing.xl))

        // ---- Deconnexion ----
        OutlinedButton(
            onClick = { isLogoutDialogShown = true },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            shape = RoundedCornerShape(DesignTokens.Radius.md),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = colors.danger)
        ) {
            // The button only opens the logout dialog; logout itself runs from the dialog's
            // confirm action.
            Text(text = "Se déconnecter")
        }
        Spacer(modifier = Modifier.height(DesignTokens.Spacing.lg))
        // The version label is a literal string in this file. Nothing here reads it from the
        // build.
        Text(
            text = "ZalmeRex v1.0.0",
            modifier = Modifier.fillMaxWidth(),
            color = colors.textTertiary,
            fontSize = 11.sp,
            textAlign = TextAlign.Center
        )
        // The xxxl spacer leaves empty room at the end of the scroll, so the last items are not
        // flush with the bottom edge.
        Spacer(modifier = Modifier.height(DesignTokens.Spacing.xxxl))
    }

    // The dialogs are declared after the Column in the same composable. AlertDialog draws in its
    // own window, so its place in the tree does not affect layout. Confirming calls logout and
    // then closes the dialog; nothing here navigates afterwards.
    if (isLogoutDialogShown) {
        AlertDialog(
            onDismissRequest = { isLogoutDialogShown = false },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.logout()
                    isLogoutDialogShown = false
                }) {
                    Text(text = "Déconnexion", color = colors.danger)
                }
            },
            dismissButton = {
                TextButton(onClick = { isLogoutDialogShown = false }) {
                    Text(text = "Annuler")
                }
            },
            title = { Text(text = "Se déconnecter ?") },
            text = { Text(text = "Voulez-vous vraiment vous déconnecter ?") }
        )
    }

    // deletePassword lives in view model state, not in this dialog. Text typed, then cancelled, is
    // still there when the dialog reopens, unless the view model clears it. The confirm button
    // stays disabled while the password is blank, including whitespace only.
    if (isDeleteAccountDialogShown) {
        // Confirming calls deleteAccount and closes the dialog at once. Progress then shows only
        // as the spinner on the delete row, and any failure shows through state.error.
        AlertDialog(
            onDismissRequest = { isDeleteAccountDialogShown = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.deleteAccount()
                        isDeleteAccountDialogShown = false
                    },
                    enabled = state.deletePassword.isNotBlank()
                ) {
                    Text(text = "Supprimer", color = colors.danger)
                }
            },
            dismissButton = {
                TextButton(onClick = { isDeleteAccountDialogShown = false }) {
                    Text(text = "Annuler")
                }
            },
            title = { Text(text = stringResource(R.string.profile_delete_account)) },
            text = {
                Column {
                    // The confirmation text comes from resources, followed by the password field
                    // that gates the confirm button.
                    Text(text = stringResource(R.string.profile_delete_account_confirm))
                    Spacer(modifier = Modifier.height(DesignTokens.Spacing.md))
                    OutlinedTextField(
                        value = state.deletePassword,
                        onValueChange = { viewModel.onDeletePasswordChanged(it) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "Mot de passe") },
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true
                    )
                }
            }
        )
    }

    // Disabling 2FA asks for the password; on success the profile is reloaded.
    if (isTwoFactorDisableDialogShown) {
        // hiltViewModel here is scoped to the same owner as the screen, not to the dialog. Closing
        // and reopening the dialog returns the same instance, so its disablePassword and error
        // persist unless that view model resets them.
        val twoFactorViewModel: TwoFactorViewModel = hiltViewModel()
        val twoFactorState by twoFactorViewModel.state.collectAsState()
        // Confirm stays disabled until a non-blank password is typed, and while isDisabling is
        // true. Cancel or dismiss only hides the dialog and leaves the TwoFactorViewModel state as
        // it is.
        AlertDialog(
            onDismissRequest = { isTwoFactorDisableDialogShown = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        twoFactorViewModel.disable {
                            // The callback closes the dialog, then fetches the profile again. The
                            // fetch updates totpEnabled, so the 2FA row switches its text, colour
                            // and icon, and the next tap opens setup.
                            isTwoFactorDisableDialogShown = false
                            viewModel.fetchProfile()
                        }
                    },
                    enabled = twoFactorState.disablePassword.isNotBlank() && !twoFactorState.isDisabling
                ) {
                    Text(text = stringResource(R.string.common_confirm), color = colors.danger)
                }
            },
            dismissButton = {
                TextButton(onClick = { isTwoFactorDisableDialogShown = false }) {
                    Text(text = stringResource(R.string.common_cancel))
                }
            },
            title = { Text(text = stringResource(R.string.profile_2fa_disable)) },
            text = {
                Column {
                    // Typing updates the TwoFactorViewModel, not ProfileViewModel, so this
                    // password is separate from the account-deletion password.
                    OutlinedTextField(
                        value = twoFactorState.disablePassword,
                        onValueChange = { twoFactorViewModel.updateDisablePassword(it) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "Mot de passe") },
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true
                    )
                    // The error comes from TwoFactorViewModel state and shows under the field
                    // while the dialog stays open.
                    twoFactorState.error?.let { Text(text = it, color = colors.danger, fontSize = 12.sp) }
                }
            }
        )
    }
}

// MARK: - Collapsible Section

@Composable
private fun CollapsibleSection(
    icon: ImageVector,
    title: String,
    expanded: Boolean,
    onToggle: () -> Unit,
    trailingText: String? = null,
    showCheckmark: Boolean = false,
    content: @Composable () -> Unit,
) {
    // A card that owns no state. The caller holds expanded and flips it in onToggle, and this
    // composable only draws the header and animates the content in and out. The header shows an
    // icon and title, then optional trailing text, an optional success check, and a chevron that
    // points right when collapsed and down when expanded.
    val colors = ZalmeRexThemeColors.colors
    // The angle springs between 0 and 90 degrees. A damping ratio of 0.8 is below 1, so the
    // chevron overshoots slightly. Toggling during the animation continues from the current angle
    // rather than jumping.
    val chevronRotation by animateFloatAsState(
        targetValue = if (expanded) 90f else 0f,
        animationSpec = spring(dampingRatio = 0.8f, stiffness = 300f),
        label = "chevron",
    )

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(DesignTokens.Radius.md),
        color = colors.cardSurface,
        shadowElevation = 1.dp,
    ) {
        Column {
            // Header
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onToggle)
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = colors.brand,
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = title,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    color = colors.textPrimary,
                )
                // The weighted spacer takes all remaining width, so the trailing text, check and
                // chevron sit at the right edge. The title has no weight, so it keeps its full
                // width first.
                Spacer(Modifier.weight(1f))

                // The trailing text is limited to one line, and its 6 dp gap is added only when
                // the text is present.
                trailingText?.let {
                    Text(
                        text = it,
                        fontSize = 11.sp,
                        color = colors.textTertiary,
                        maxLines = 1,
                    )
                    Spacer(Modifier.width(6.dp))
                }

                // The check and its 4 dp gap are composed only when showCheckmark is true, so the
                // chevron moves left when they appear.
                if (showCheckmark) {
                    Icon(
                        Icons.Filled.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = colors.success,
                    )
                    Spacer(Modifier.width(4.dp))
                }

                // rotate is applied after size, so the 14 dp icon turns around its own centre.
                Icon(
                    Icons.Filled.ChevronRight,
                    contentDescription = null,
                    modifier = Modifier
                        .size(14.dp)
                        .rotate(chevronRotation),
                    tint = colors.textTertiary,
                )
            }

            // Content
            AnimatedVisibility(visible = expanded) {
                // Content leaves composition once the collapse animation ends, so any state
                // remembered inside it resets each time the section reopens. The Column stacks
                // the children, which AnimatedVisibility alone would draw on top of each other.
                Column(Modifier.padding(start = 14.dp, end = 14.dp, bottom = 12.dp)) { content() }
            }
        }
    }
}

// Private helpers of the profile screen that draw a section label,
// a read-only labelled value, and a setting row with an icon.

@Composable
private fun SectionLabel(icon: androidx.compose.ui.graphics.vector.ImageVector, text: String) {
    // Draws a small brand-tinted icon and a semibold secondary-colour caption, used to title each
    // group inside the settings card.
    val c = ZalmeRexThemeColors.colors
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, modifier = Modifier.size(12.dp), tint = c.brand)
        Spacer(Modifier.width(6.dp))
        Text(text, color = c.textSecondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Shows a caption above a value without an input field. A blank value, empty or whitespace only,
 * is replaced by a dash, so an empty last name still leaves a visible line.
 */
@Composable
private fun ReadOnlyField(label: String, value: String) {
    val c = ZalmeRexThemeColors.colors
    // Bottom padding of size sm separates stacked fields; the caption and value are 2 dp apart.
    Column(Modifier.fillMaxWidth().padding(bottom = DesignTokens.Spacing.sm)) {
        Text(label, color = c.textSecondary, fontSize = 12.sp)
        Spacer(Modifier.height(2.dp))
        Text(value.ifBlank { "—" }, color = c.textPrimary, fontSize = 15.sp)
    }
}

/**
 * Draws one settings row: icon, a label that takes the spare width, a short value, and an optional
 * success check. With statusColor null, the value uses the secondary text colour. The 4 dp gap
 * before the check is added only when the check is shown.
 */
@Composable
private fun SettingRow(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    label: String,
    value: String,
    statusColor: Color? = null,
    showCheckmark: Boolean = false,
) {
    val c = ZalmeRexThemeColors.colors
    Row(
        Modifier.fillMaxWidth().padding(vertical = DesignTokens.Spacing.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, modifier = Modifier.size(20.dp), tint = c.brand)
        Spacer(Modifier.width(DesignTokens.Spacing.md))
        // weight(1f) on the label pushes the value and the check to the right edge.
        Text(label, modifier = Modifier.weight(1f), color = c.textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        Text(value, color = statusColor ?: c.textSecondary, fontSize = 11.sp)
        if (showCheckmark) {
            Spacer(Modifier.width(4.dp))
            Icon(Icons.Filled.CheckCircle, null, modifier = Modifier.size(14.dp), tint = c.success)
        }
    }
}
