/*
 * Runs a step-by-step pickup or delivery workflow for a driver, drawing everything from the state
 * that DeliveryViewModel exposes. The phase chooses the step labels and the step composables, and
 * currentStep chooses which step is shown. Step changes animate through AnimatedContent. Three
 * layers are stacked in one Box: the workflow column at the bottom, then a success overlay, then a
 * loading scrim on top. Back presses ask for confirmation once any progress exists. When a
 * delivery succeeds, the screen closes itself after a short pause. When a pickup succeeds, it
 * waits on a completion page until the driver chooses the next action.
 */
package com.zalmerex.driver.features.delivery

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.NetworkMonitor
import com.zalmerex.driver.features.delivery.delivery.DeliveryArrivalStep
import com.zalmerex.driver.features.delivery.delivery.DeliveryConfirmStep
import com.zalmerex.driver.features.delivery.delivery.DeliverySignaturesStep
import com.zalmerex.driver.features.delivery.delivery.PhotoCaptureStep
import com.zalmerex.driver.features.delivery.pickup.PickupArrivalStep
import com.zalmerex.driver.features.delivery.pickup.PickupConfirmStep
import com.zalmerex.driver.features.delivery.pickup.PickupSignaturesStep
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexColors
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors
import kotlinx.coroutines.delay

/**
 * onDeliveryCompleted and onContinueToDelivery are optional. When onDeliveryCompleted is null, a
 * finished delivery falls back to onDismiss. When onContinueToDelivery is null, the pickup
 * completion page hides its continue button. The default networkMonitor is taken from a separate
 * Hilt view model, and it is only handed on to the confirm steps.
 */
@Composable
fun DeliveryWorkflowScreen(
    onDismiss: () -> Unit,
    onDeliveryCompleted: (() -> Unit)? = null,
    onContinueToDelivery: ((String) -> Unit)? = null,
    viewModel: DeliveryViewModel = hiltViewModel(),
    networkMonitor: NetworkMonitor = hiltViewModel<DeliveryWorkflowHelper>().networkMonitor,
) {
    // The screen is rebuilt from this collected state whenever the view model emits, so every
    // branch below reads phase and currentStep from the same snapshot.
    val state by viewModel.state.collectAsState()
    val colors = ZalmeRexThemeColors.colors
    // The dialog flag is held with remember, not rememberSaveable, so an open dialog does not
    // survive a configuration change.
    var showBackConfirm by remember { mutableStateOf(false) }

    // While the success overlay is visible, this handler is disabled and does not catch system
    // back. Only the buttons shown on the success view can then move on.
    BackHandler(enabled = !state.showSuccess) {
        // Progress counts as any step past the first, either driver signature, or at least one
        // photo. For example, on step 0 with no signatures or photos, back closes the screen
        // straight away. On step 1 it shows the dialog instead.
        if (
            state.currentStep > 0 ||
            state.pickupSignatureDriver != null ||
            state.deliverySignatureDriver != null ||
            state.photos.isNotEmpty()
        ) {
            showBackConfirm = true
        } else {
            onDismiss()
        }
    }

    if (showBackConfirm) {
        // Confirm clears the flag and leaves the whole workflow through onDismiss. Cancel, or
        // tapping outside the dialog, only closes the dialog and keeps the current step.
        AlertDialog(
            onDismissRequest = { showBackConfirm = false },
            confirmButton = {
                androidx.compose.material3.TextButton(onClick = {
                    showBackConfirm = false
                    onDismiss()
                }) { DialogConfirmText() }
            },
            dismissButton = {
                androidx.compose.material3.TextButton(onClick = { showBackConfirm = false }) {
                    DialogDismissText()
                }
            },
            title = { DialogTitle() },
            text = { DialogText() },
        )
    }

    // The effect is keyed on showSuccess, so it restarts each time that value changes. If
    // showSuccess turns false during the delay, the coroutine is cancelled and no callback runs.
    // The pickup phase is skipped on purpose here, because its completion page waits for the
    // driver.
    LaunchedEffect(state.showSuccess) {
        if (state.showSuccess && state.phase == DeliveryPhase.DELIVERY) {
            delay(1500)
            // When onDeliveryCompleted is set, invoke returns Unit, which is not null, so
            // onDismiss runs only when the callback itself is null.
            onDeliveryCompleted?.invoke() ?: onDismiss()
        }
    }

    // Children later in this Box draw on top of earlier ones. The loading scrim therefore covers
    // both the workflow and the success overlay.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            TopAppBar(
                title = {
                    if (state.phase == DeliveryPhase.PICKUP) {
                        Text(stringResource(R.string.delivery_pickup))
                    } else {
                        Text(stringResource(R.string.delivery_delivery))
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onDismiss) { BackIcon() }
                },
            )

            // The label count must match the step branches below: 3 labels for pickup (indices 0
            // to 2) and 4 for delivery (indices 0 to 3).
            val stepLabels = if (state.phase == DeliveryPhase.PICKUP) {
                listOf(
                    stringResource(R.string.workflow_step_arrival),
                    stringResource(R.string.workflow_step_signatures),
                    stringResource(R.string.workflow_step_validation),
                )
            } else {
                listOf(
                    stringResource(R.string.workflow_step_arrival),
                    stringResource(R.string.workflow_step_photos),
                    stringResource(R.string.workflow_step_signatures),
                    stringResource(R.string.workflow_step_validation),
                )
            }

            StepIndicator(
                currentStep = state.currentStep,
                stepLabels = stepLabels,
                modifier = Modifier.padding(horizontal = DesignTokens.Spacing.xl, vertical = DesignTokens.Spacing.sm),
            )

            // weight(1f) lets the step content take all the height left under the app bar and the
            // indicator. The lambda reads `step` rather than state.currentStep, so the outgoing
            // content keeps drawing its own step while the transition runs.
            AnimatedContent(
                targetState = state.currentStep,
                modifier = Modifier.weight(1f),
                transitionSpec = stepContentTransition,
                label = "step_content",
            ) { step ->
                if (state.phase == DeliveryPhase.PICKUP) {
                    // A step index with no matching branch renders nothing, and the when has no
                    // else.
                    when (step) {
                        0 -> PickupArrivalStep(state, viewModel)
                        1 -> PickupSignaturesStep(state, viewModel)
                        // Only the final confirm step of each phase gets networkMonitor and
                        // onDismiss.
                        2 -> PickupConfirmStep(state, viewModel, networkMonitor, onDismiss)
                    }
                } else {
                    when (step) {
                        0 -> DeliveryArrivalStep(state, viewModel)
                        1 -> PhotoCaptureStep(state, viewModel)
                        2 -> DeliverySignaturesStep(state, viewModel)
                        // In the delivery phase, photos are captured at index 1, before signatures
                        // at index 2, which matches the order of stepLabels.
                        3 -> DeliveryConfirmStep(state, viewModel, networkMonitor, onDismiss)
                    }
                }
            }
        }

        // The overlay fades in and out with showSuccess and fills the whole Box above the
        // workflow.
        AnimatedVisibility(
            visible = state.showSuccess,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            if (state.phase == DeliveryPhase.PICKUP) {
                // The pickup completion page is opaque, so it fully hides the steps underneath it.
                PickupCompletedScreen(
                    noteId = state.deliveryNoteId,
                    savedOffline = state.savedOffline,
                    colors = colors,
                    onContinueToDelivery = onContinueToDelivery,
                    onDismiss = onDismiss,
                )
            } else {
                // A delivery success shows a 50% black scrim with a circular success badge in the
                // centre, while the workflow stays faintly visible behind it.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.5f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Surface(shape = CircleShape, color = colors.success) {
                        SuccessContent(state)
                    }
                }
            }
        }

        // The loading scrim is only 30% black, so the current step stays visible. It sits on top
        // of every other layer.
        if (state.isLoading) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.3f)),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = Color.White)
            }
        }
    }
}

/**
 * Lays out one weighted column per label, each with a 30dp marker box and a label, joined by fixed
 * 30dp connector bars. For example, with currentStep = 2 and 4 labels, indices 0 and 1 show green
 * checks, index 2 shows the brand dot, and index 3 shows an outlined ring.
 */
@Composable
private fun StepIndicator(
    currentStep: Int,
    stepLabels: List<String>,
    modifier: Modifier = Modifier,
) {
    val colors = ZalmeRexThemeColors.colors
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        stepLabels.forEachIndexed { index, label ->
            val isCompleted = index < currentStep
            val isCurrent = index == currentStep
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Box(modifier = Modifier.size(30.dp), contentAlignment = Alignment.Center) {
                    // isCompleted is tested first. A step is never both completed and current,
                    // because the two conditions exclude each other.
                    when {
                        isCompleted -> {
                            Box(
                                modifier = Modifier
                                    .size(24.dp)
                                    .background(colors.success, CircleShape),
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.Check,
                                    contentDescription = null,
                                    modifier = Modifier.size(11.dp),
                                    tint = Color.White,
                                )
                            }
                        }
                        // The two Boxes stack in the centred 30dp parent: a 20%-alpha brand halo
                        // at 30dp sits under a solid 24dp brand disc that holds a white dot.
                        isCurrent -> {
                            Box(
                                modifier = Modifier
                                    .size(30.dp)
                                    .background(colors.brand.copy(alpha = 0.2f), CircleShape),
                            )
                            Box(
                                modifier = Modifier
                                    .size(24.dp)
                                    .background(colors.brand, CircleShape),
                                contentAlignment = Alignment.Center,
                            ) {
                                Box(modifier = Modifier.size(8.dp).background(Color.White, CircleShape))
                            }
                        }
                        else -> {
                            // A pending step has a transparent fill. The ring is drawn in
                            // drawBehind with radius minDimension / 2, which gives 12dp for the
                            // 24dp box.
                            Box(
                                modifier = Modifier
                                    .size(24.dp)
                                    .background(Color.Transparent, CircleShape)
                                    .drawBehind {
                                        drawCircle(
                                            color = colors.separator,
                                            radius = size.minDimension / 2,
                                            style = Stroke(width = 2.dp.toPx()),
                                        )
                                    },
                            )
                        }
                    }
                }
                Spacer(Modifier.height(6.dp))
                Text(
                    text = label,
                    color = if (index <= currentStep) colors.textPrimary else colors.textTertiary,
                    fontSize = 10.sp,
                    fontWeight = if (isCurrent) FontWeight.SemiBold else FontWeight.Normal,
                    maxLines = 1,
                )
            }
            // A bar is added after every column except the last, so n labels get n − 1 bars. The
            // top padding of 14dp plus the 2dp height puts the bar's centre at 15dp, level with
            // the middle of the 30dp marker box. A bar turns green once the step to its left is
            // completed.
            if (index < stepLabels.size - 1) {
                Box(
                    modifier = Modifier
                        .width(30.dp)
                        .padding(top = 14.dp)
                        .height(2.dp)
                        .background(
                            if (isCompleted) colors.success else colors.separator,
                        ),
                )
            }
        }
    }
}

/**
 * Offers two actions after a validated pickup: continue to delivery for noteId, or finish. Only
 * the message text depends on savedOffline; the title and the buttons are the same either way.
 */
@Composable
private fun PickupCompletedScreen(
    noteId: String,
    savedOffline: Boolean,
    colors: ZalmeRexColors,
    onContinueToDelivery: ((String) -> Unit)?,
    onDismiss: () -> Unit,
) {
    Box(
        Modifier.fillMaxSize().background(colors.screenBackground),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(DesignTokens.Spacing.xxl),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(Icons.Filled.LocalShipping, null, Modifier.size(64.dp), tint = colors.brand)
            Spacer(Modifier.height(DesignTokens.Spacing.xl))
            Text(
                text = "Enlèvement validé",
                color = colors.textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(DesignTokens.Spacing.md))
            Text(
                text = if (savedOffline)
                    "Le chargement est sauvegardé hors ligne. Continuez avec la livraison quand vous êtes arrivé chez le destinataire."
                else
                    "Le chargement est confirmé. Continuez avec la livraison quand vous êtes arrivé chez le destinataire.",
                color = colors.textSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(DesignTokens.Spacing.xxl))
            // The continue button and its spacer appear only when a callback was supplied. In that
            // case the callback receives the pickup's delivery note id.
            if (onContinueToDelivery != null) {
                Button(
                    onClick = { onContinueToDelivery(noteId) },
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    shape = RoundedCornerShape(DesignTokens.Radius.md),
                ) { ContinueLabel() }
                Spacer(Modifier.height(DesignTokens.Spacing.md))
            }
            // The finish button uses the screen background as its fill, so it reads as secondary
            // next to the continue button.
            Button(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(DesignTokens.Radius.md),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.screenBackground,
                    contentColor = colors.textSecondary,
                ),
            ) { DoneLabel() }
        }
    }
}

/**
 * These small wrappers put the dialog's resource strings into the composable slots that
 * AlertDialog expects.
 */
@Composable
private fun DialogTitle() { Text(stringResource(R.string.delivery_back_confirm_title)) }

@Composable
private fun DialogText() { Text(stringResource(R.string.delivery_back_confirm_message)) }

@Composable
private fun DialogConfirmText() { Text(stringResource(R.string.common_confirm)) }

@Composable
private fun DialogDismissText() { Text(stringResource(R.string.common_cancel)) }

/**
 * The auto-mirrored arrow flips for right-to-left layouts.
 */
@Composable
private fun BackIcon() { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back)) }

// Forward steps slide in from the right, backward steps from the left.
private val stepContentTransition: AnimatedContentTransitionScope<Int>.() -> ContentTransform = {
    val dir = if (targetState > initialState) 1 else -1
    (slideInHorizontally { it * dir } + fadeIn()) togetherWith (slideOutHorizontally { -it * dir } + fadeOut())
}

/**
 * The 40dp padding sets the size of the circular Surface around this content. A longer
 * successMessage makes the circle larger.
 */
@Composable
private fun SuccessContent(state: DeliveryUiState) {
    Column(Modifier.padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(Icons.Filled.Check, null, Modifier.size(56.dp), tint = Color.White)
        Spacer(Modifier.height(DesignTokens.Spacing.sm))
        // The message comes straight from the view model state, and this screen adds no default
        // text of its own.
        Text(state.successMessage, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
    }
}

/**
 * This label is used only by the continue button on the pickup completion page.
 */
@Composable
private fun ContinueLabel() { Text(stringResource(R.string.cmr_detail_start_delivery), fontWeight = FontWeight.SemiBold) }

@Composable
private fun DoneLabel() { Text(stringResource(R.string.stepper_completed)) }
