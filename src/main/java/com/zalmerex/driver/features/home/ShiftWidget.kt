/*
 * Renders the home-screen shift card by collecting the view model's state flow and switching
 * between offline, online and paused layouts on shiftStatus. User actions go back as view model
 * calls, and ending a shift is the one action that first passes through a local confirmation
 * dialog before endShift runs. A shared error banner sits under whichever layout is active. The
 * vehicle picker sheet and the end dialog are drawn outside the card and are driven by flags. The
 * private composables below build each layout from plain values and callbacks, so none of them
 * reads the view model itself.
 */
package com.zalmerex.driver.features.home

import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/**
 * Shift management widget shown on the home screen.
 * Displays different content based on current shift status.
 *
 * - OFFLINE: Large green "Start Shift" button
 * - ONLINE: Status + vehicle + Pause/End buttons
 * - PAUSED: Yellow status + Resume/End buttons
 *
 * Animates transitions between states with a subtle crossfade.
 * On failure: shows error banner with retry button.
 * If auto-disconnected: shows banner with resume option.
 *
 * SRP: Composable rendering + vehicle picker delegation.
 */
@Composable
fun ShiftWidget(
    viewModel: ShiftViewModel,
) {
    // collectAsState subscribes to the view model's state flow; every new emission recomposes this
    // widget with the latest snapshot, and all branches below read from that one value.
    val state by viewModel.state.collectAsState()
    val colors = ZalmeRexThemeColors.colors

    // Confirmation visibility is kept here rather than in the view model; remember keeps it across
    // recompositions but not across activity recreation, so an open dialog is lost on rotation.
    var showEndConfirm by remember { mutableStateOf(false) }
    // Captured during composition because the Toast below is shown from inside a coroutine, where
    // CompositionLocals cannot be read.
    val context = LocalContext.current
    // Keyed on the flag, so the effect restarts only when showResumedToast changes value. While it
    // stays true, later recompositions do not show the toast again. The dismiss call hands the
    // flag back to the view model once the toast is up.
    LaunchedEffect(state.showResumedToast) {
        if (state.showResumedToast) {
            Toast.makeText(context, R.string.shift_resumed, Toast.LENGTH_SHORT).show()
            viewModel.dismissResumedToast()
        }
    }

    // Single card container: every state layout and the error banner share this rounded surface
    // and elevation, so switching state swaps only the contents.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(DesignTokens.Radius.lg),
        color = colors.cardSurface,
        shadowElevation = 2.dp,
    ) {
        // Animates only when shiftStatus changes, not on other state fields. The new layout fades
        // in over 200 ms while the old one fades out over the same 200 ms. The lambda's status may
        // be the outgoing value during a transition, which is why the when below switches on it
        // rather than on state.shiftStatus.
        AnimatedContent(
            targetState = state.shiftStatus,
            transitionSpec = {
                fadeIn(animationSpec = tween(200)) togetherWith
                        fadeOut(animationSpec = tween(200))
            },
            label = "shift_status",
        ) { status ->
            Column {
                when (status) {
                    // Start opens the vehicle picker, whose button calls startShift; the banner's
                    // resume action is wired to clearAutoDisconnected.
                    ShiftStatus.OFFLINE -> OfflineContent(
                        isLoading = state.isLoading,
                        autoDisconnected = state.autoDisconnected,
                        onStart = { viewModel.prepareToStart() },
                        onResume = viewModel::clearAutoDisconnected,
                    )
                    // End does not call the view model here; it only raises the local flag, and
                    // endShift runs solely from the dialog's confirm button.
                    ShiftStatus.ONLINE -> OnlineContent(
                        vehiclePlate = state.vehicleDisplay,
                        trailerPlate = state.trailerDisplay,
                        elapsedTime = state.elapsedTime,
                        isLoading = state.isLoading,
                        onPause = { viewModel.pauseShift() },
                        onEnd = { showEndConfirm = true },
                    )
                    // Resume goes straight to resumeShift with no confirmation, while End shares
                    // the same dialog path as the online layout.
                    ShiftStatus.PAUSED -> PausedContent(
                        elapsedTime = state.elapsedTime,
                        isLoading = state.isLoading,
                        onResume = { viewModel.resumeShift() },
                        onEnd = { showEndConfirm = true },
                    )
                }

                // Error display
                if (state.error != null) {
                    // Placed inside the animated Column, so the banner appears beneath whichever
                    // status layout is showing. The !! depends on the null check just above, since
                    // the delegated state property cannot be smart-cast.
                    ShiftErrorBanner(
                        error = state.error!!,
                        onRetry = viewModel::retryLastAction,
                        onDismiss = viewModel::clearError,
                    )
                }
            }
        }
    }

    // Vehicle picker bottom sheet
    if (state.showVehiclePicker) {
        // Drawn outside the card and shown only while showVehiclePicker is true. Unlike the
        // layouts, it receives the whole view model, and its dismissal is reported through
        // dismissVehiclePicker.
        VehiclePickerSheet(
            viewModel = viewModel,
            onDismiss = viewModel::dismissVehiclePicker,
        )
    }

    // End shift confirmation
    if (showEndConfirm) {
        // Both confirm and dismiss clear the flag first, so the dialog closes whatever endShift
        // then does. A tap outside the dialog or the back gesture reaches onDismissRequest and
        // cancels without ending the shift.
        AlertDialog(
            onDismissRequest = { showEndConfirm = false },
            title = { Text(stringResource(R.string.shift_end_confirm)) },
            text = { Text(stringResource(R.string.shift_end_confirm_message)) },
            confirmButton = {
                TextButton(onClick = {
                    showEndConfirm = false
                    viewModel.endShift()
                }) { Text(stringResource(R.string.common_confirm)) }
            },
            dismissButton = {
                TextButton(onClick = { showEndConfirm = false }) {
                    Text(stringResource(R.string.common_cancel))
                }
            },
        )
    }
}

// ── OFFLINE state ───────────────────────────────────────

@Composable
private fun OfflineContent(
    isLoading: Boolean,
    autoDisconnected: Boolean,
    onStart: () -> Unit,
    onResume: () -> Unit,
) {
    // Uses the larger xl padding, unlike the lg padding of the online and paused layouts, giving
    // the single start button more room.
    Column(
        modifier = Modifier.padding(DesignTokens.Spacing.xl),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Auto-disconnect banner
        AnimatedVisibility(visible = autoDisconnected) {
            // Wrapped in AnimatedVisibility, so the warning banner animates in and out as
            // autoDisconnected flips, and the start button below slides to make room.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = DesignTokens.Spacing.md),
                shape = RoundedCornerShape(DesignTokens.Radius.sm),
                color = ZalmeRexThemeColors.colors.warningLight,
            ) {
                OfflineBannerContent(onResume = onResume)
            }
        }

        // Disabled while isLoading, so repeated taps cannot start a second request. The fixed 56
        // dp height keeps the button the same size when its content swaps between spinner and
        // label.
        Button(
            onClick = onStart,
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            enabled = !isLoading,
            shape = RoundedCornerShape(DesignTokens.Radius.md),
            colors = ButtonDefaults.buttonColors(
                containerColor = ZalmeRexThemeColors.colors.success,
            ),
        ) {
            if (isLoading) {
                // The spinner fully replaces the icon and text while loading; it is white to stand
                // out against the success-colored container.
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                Icon(Icons.Filled.PowerSettingsNew, null, modifier = Modifier.size(22.dp))
                Spacer(modifier = Modifier.width(DesignTokens.Spacing.sm))
                Text(stringResource(R.string.shift_start), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

// ── ONLINE state ────────────────────────────────────────

@Composable
private fun OnlineContent(
    vehiclePlate: String?,
    trailerPlate: String?,
    elapsedTime: String,
    isLoading: Boolean,
    onPause: () -> Unit,
    onEnd: () -> Unit,
) {
    val colors = ZalmeRexThemeColors.colors

    Column(modifier = Modifier.padding(DesignTokens.Spacing.lg)) {
        // Status row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Left group of the status row: animated dot, the online label and the elapsed time,
            // all on one line.
            Row(verticalAlignment = Alignment.CenterVertically) {
                PulsingDot(color = colors.success)
                Spacer(modifier = Modifier.width(DesignTokens.Spacing.sm))
                Text(
                    stringResource(R.string.shift_online),
                    color = colors.success,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(modifier = Modifier.width(DesignTokens.Spacing.sm))
                Text(elapsedTime, color = colors.textSecondary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
            // GPS indicator
            Surface(
                shape = RoundedCornerShape(DesignTokens.Radius.sm),
                color = colors.success.copy(alpha = 0.15f),
            ) {
                // The GPS chip is drawn every time this layout shows; no state field controls it.
                Row(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A static dot, unlike PulsingDot, so only the main status indicator animates.
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .background(colors.success, CircleShape)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        stringResource(R.string.shift_gps_active),
                        color = colors.success,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.md))

        // Vehicle info row
        if (vehiclePlate != null) {
            // Reached only when vehiclePlate is non-null; a trailerPlate with a null vehiclePlate
            // is therefore never displayed.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Filled.LocalShipping,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = colors.textSecondary,
                )
                Spacer(modifier = Modifier.width(DesignTokens.Spacing.sm))
                Text(
                    text = vehiclePlate,
                    color = colors.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Appends the trailer after a "+" separator in smaller, secondary text, so a
                // coupled pair reads as vehicle + trailer on one line.
                if (trailerPlate != null) {
                    Spacer(modifier = Modifier.width(DesignTokens.Spacing.sm))
                    Text(
                        text = "+",
                        color = colors.textTertiary,
                        fontSize = 14.sp,
                    )
                    Spacer(modifier = Modifier.width(DesignTokens.Spacing.sm))
                    Text(
                        text = trailerPlate,
                        color = colors.textSecondary,
                        fontSize = 14.sp,
                    )
                }
            }
            // Extra gap only when the vehicle row exists. With a vehicle, the space before the
            // buttons is sm here plus sm below; without one, it is just the single sm.
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
        }

        // The button row below gives both buttons weight(1f) in a spacedBy(sm) row, so each takes
        // half of the width left after the sm gap. Both are disabled while isLoading.
        Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))

        // Action buttons — equal width
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.sm),
            verticalAlignment = Alignment.Top,
        ) {
            // Pause
            Button(
                onClick = onPause,
                modifier = Modifier.weight(1f).height(44.dp),
                enabled = !isLoading,
                shape = RoundedCornerShape(DesignTokens.Radius.sm),
                colors = ButtonDefaults.buttonColors(containerColor = colors.warningLight),
            ) {
                // Pause icon and label take explicit warning tints, because the container is only
                // the light warning tone.
                Icon(Icons.Filled.Pause, null, modifier = Modifier.size(18.dp), tint = colors.warning)
                Spacer(modifier = Modifier.width(4.dp))
                Text(stringResource(R.string.shift_pause), color = colors.warning, fontSize = 14.sp)
            }

            // End
            Button(
                onClick = onEnd,
                modifier = Modifier.weight(1f).height(44.dp),
                enabled = !isLoading,
                shape = RoundedCornerShape(DesignTokens.Radius.sm),
                colors = ButtonDefaults.buttonColors(containerColor = colors.dangerLight),
            ) {
                // Tapping End calls onEnd, which in ShiftWidget opens the confirmation dialog
                // instead of ending the shift at once.
                Icon(Icons.Filled.Stop, null, modifier = Modifier.size(18.dp), tint = colors.danger)
                Spacer(modifier = Modifier.width(4.dp))
                Text(stringResource(R.string.shift_end), color = colors.danger, fontSize = 14.sp)
            }
        }
    }
}

// ── PAUSED state ────────────────────────────────────────

@Composable
private fun PausedContent(
    elapsedTime: String,
    isLoading: Boolean,
    onResume: () -> Unit,
    onEnd: () -> Unit,
) {
    // The paused layout shows no vehicle details, only the paused banner, the elapsed time and the
    // two actions.
    val colors = ZalmeRexThemeColors.colors

    Column(modifier = Modifier.padding(DesignTokens.Spacing.lg)) {
        // Status row
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(DesignTokens.Radius.sm),
            color = colors.warningLight,
        ) {
            Row(
                modifier = Modifier.padding(DesignTokens.Spacing.md),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Filled.Pause, null, modifier = Modifier.size(20.dp), tint = colors.warning)
                Spacer(modifier = Modifier.width(DesignTokens.Spacing.sm))
                Text(
                    stringResource(R.string.shift_paused),
                    color = colors.warning,
                    fontWeight = FontWeight.SemiBold,
                )
                // The weighted spacer takes the leftover width, pushing the elapsed time to the
                // right edge of the banner.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    elapsedTime,
                    color = colors.textSecondary,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.lg))

        // Action buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.sm),
            verticalAlignment = Alignment.Top,
        ) {
            // Text only, with the button's default content color on the success container, unlike
            // the tinted icon-and-label End button beside it.
            Button(
                onClick = onResume,
                modifier = Modifier.weight(1f).height(44.dp),
                enabled = !isLoading,
                shape = RoundedCornerShape(DesignTokens.Radius.sm),
                colors = ButtonDefaults.buttonColors(containerColor = colors.success),
            ) {
                Text(stringResource(R.string.shift_resume))
            }

            Button(
                onClick = onEnd,
                modifier = Modifier.weight(1f).height(44.dp),
                enabled = !isLoading,
                shape = RoundedCornerShape(DesignTokens.Radius.sm),
                colors = ButtonDefaults.buttonColors(containerColor = colors.dangerLight),
            ) {
                Icon(Icons.Filled.Stop, null, modifier = Modifier.size(18.dp), tint = colors.danger)
                Spacer(modifier = Modifier.width(4.dp))
                Text(stringResource(R.string.shift_end), color = colors.danger, fontSize = 14.sp)
            }
        }
    }
}

/**
 * Error strip with the message, a Retry action and a close button; it only shows the given text
 * and reports taps through the two callbacks.
 */
@Composable
private fun ShiftErrorBanner(error: String, onRetry: () -> Unit, onDismiss: () -> Unit) {
    val colors = ZalmeRexThemeColors.colors
    Surface(
        modifier = Modifier.fillMaxWidth().padding(DesignTokens.Spacing.md),
        shape = RoundedCornerShape(DesignTokens.Radius.sm),
        color = colors.dangerLight,
    ) {
        Row(modifier = Modifier.padding(start = DesignTokens.Spacing.md), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets a long message wrap within the remaining width, so the Retry and
            // close controls keep their size at the end of the row.
            Text(error, color = colors.danger, fontSize = 13.sp, modifier = Modifier.weight(1f))
            TextButton(onClick = onRetry) { Text(stringResource(R.string.common_retry), color = colors.danger) }
            IconButton(onClick = onDismiss) {
                // The close icon carries a content description, while the decorative icons
                // elsewhere in this widget pass null.
                Icon(Icons.Filled.Close, stringResource(R.string.common_close), tint = colors.danger)
            }
        }
    }
}

/**
 * Banner body for the auto-disconnected case: title, explanation and a resume action. onResume is
 * passed down unchanged from OfflineContent.
 */
@Composable
private fun OfflineBannerContent(onResume: () -> Unit) {
    val colors = ZalmeRexThemeColors.colors
    Column(modifier = Modifier.padding(DesignTokens.Spacing.md)) {
        Text(stringResource(R.string.shift_auto_disconnected), color = colors.warning, fontWeight = FontWeight.SemiBold)
        Text(stringResource(R.string.shift_auto_disconnected_message), color = colors.textSecondary, fontSize = 13.sp)
        TextButton(onClick = onResume) { Text(stringResource(R.string.shift_auto_disconnected_resume), color = colors.warning) }
    }
}

@Composable
private fun PulsingDot(color: Color) {
    // Alpha runs from 1 to 0.3 over 800 ms and then reverses, so one full pulse takes 1600 ms. The
    // transition runs only while the dot is in composition, which here means the online layout.
    val alpha by rememberInfiniteTransition(label = "pulse").animateFloat(
        initialValue = 1f, targetValue = 0.3f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse), label = "pulse_alpha",
    )
    // alpha is applied before background, so the drawn circle itself fades rather than a fully
    // opaque fill.
    Box(modifier = Modifier.size(DesignTokens.Size.dotLarge).alpha(alpha).background(color, CircleShape))
}
