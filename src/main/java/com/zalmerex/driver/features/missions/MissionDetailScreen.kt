/*
 * Shows one mission to the driver: a top bar with reference and status badge, a summary card,
 * status-driven action buttons, the route, detail rows, delivery notes, attachments, and success
 * and error banners. Everything is drawn from MissionDetailViewModel's state flow, and each user
 * action either calls a view-model method or one of the navigation callbacks. Start and cancel
 * first pass through local confirm dialogs. Pickup and completion open the delivery workflow when
 * the mission has a delivery note, and otherwise call the view model directly. A change of
 * AppStateHolder's home refresh trigger refetches the mission, and the NavHostController overload
 * only wires the callback form to routes.
 */
package com.zalmerex.driver.features.missions

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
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
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Assignment
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.zalmerex.driver.AppStateHolder
import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.Mission
import com.zalmerex.driver.core.network.MissionAttachment
import com.zalmerex.driver.core.network.MissionStatus
import com.zalmerex.driver.ui.components.InAppDocumentViewer
import com.zalmerex.driver.ui.components.MissionStatusBadge
import com.zalmerex.driver.ui.navigation.Route
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexColors
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors
import okhttp3.OkHttpClient

/** The form ZalmeRexNavHost calls: back pops, the workflow and the note open their routes. */
@Composable
fun MissionDetailScreen(navController: NavHostController) = MissionDetailScreen(
    onBack = { navController.popBackStack() },
    onNavigateToDeliveryWorkflow = { noteId, phase -> navController.navigate(Route.DeliveryWorkflow.create(noteId, phase)) },
    onNavigateToDeliveryNote = { navController.navigate(Route.DeliveryNoteDetail.create(it)) },
)

/**
 * Callback form holding the whole layout; navigation stays in the callbacks so the
 * NavHostController overload above only maps them to routes. The view model defaults to
 * hiltViewModel(), which is scoped to the current navigation entry.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MissionDetailScreen(
    onBack: () -> Unit,
    onNavigateToDeliveryWorkflow: (String, String) -> Unit,
    onNavigateToDeliveryNote: (String) -> Unit,
    viewModel: MissionDetailViewModel = hiltViewModel(),
) {
    // collectAsState recomposes on every new state. mission stays null until a fetch succeeds, so
    // each use below null-checks it or runs only inside the mission != null branch.
    val state by viewModel.state.collectAsState()
    val colors = ZalmeRexThemeColors.colors
    val mission = state.mission

    // Re-fetch when a home refresh is triggered
    val refreshTrigger by AppStateHolder.homeRefreshTrigger.collectAsState()
    // Keyed on the trigger value, so the effect reruns each time the value changes, including the
    // value present at first composition. Only values above zero call fetchMission; a trigger at
    // zero fetches nothing here.
    LaunchedEffect(refreshTrigger) {
        if (refreshTrigger > 0) viewModel.fetchMission()
    }

    // Plain remember, not rememberSaveable, so an open confirm dialog does not survive a
    // configuration change or process recreation.
    var showStartConfirm by remember { mutableStateOf(false) }
    var showCancelConfirm by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // Falls back to the literal "Mission" while no mission is loaded; long
                        // references are cut to one line with an ellipsis.
                        Text(
                            mission?.reference ?: "Mission",
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The badge is only drawn once a mission exists, so the title column shows
                        // just the text while loading.
                        if (mission != null) MissionStatusBadge(mission.missionStatus)
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = null) }
                },
            )
        },
        bottomBar = {
            // Navigate button, shown while in transit or arrived
            if (mission != null &&
                (mission.missionStatus == MissionStatus.IN_TRANSIT || mission.missionStatus == MissionStatus.ARRIVED)
            ) {
                // Only IN_TRANSIT and ARRIVED reach here; for any other status, or with no
                // mission, the bottom bar is empty.
                val dest = mission.destination
                // dest?.latitude != null also proves dest is non-null, which is why dest.longitude
                // needs no safe call; if either coordinate is missing, no navigate button is
                // shown.
                if (dest?.latitude != null && dest.longitude != null) {
                    NavigateButton(
                        latitude = dest.latitude,
                        longitude = dest.longitude,
                        destinationName = mission.destinationDisplay,
                        modifier = Modifier.padding(DesignTokens.Spacing.lg),
                    )
                }
            }
        },
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopStart) {
            // The spinner shows only when nothing is loaded yet. During a refetch with a mission
            // already present, the old content stays visible. With no mission and no load in
            // progress, only the banners below can appear.
            if (state.isLoading && mission == null) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else if (mission != null) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = DesignTokens.Spacing.lg),
                ) {
                    Spacer(Modifier.height(DesignTokens.Spacing.md))

                    // ── Summary card ──
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(DesignTokens.Radius.lg),
                        color = colors.cardSurface,
                        shadowElevation = 1.dp,
                    ) {
                        // Read here during composition because CompositionLocal values cannot be
                        // read inside the non-composable click lambdas that start the dial
                        // intents.
                        val context = LocalContext.current
                        Column(modifier = Modifier.padding(DesignTokens.Spacing.lg)) {
                            // Timeline
                            MissionProgressStepper(mission)

                            Spacer(Modifier.height(DesignTokens.Spacing.lg))

                            // Customer
                            mission.customer?.let { c ->
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(Icons.Filled.Person, contentDescription = null, modifier = Modifier.size(16.dp), tint = colors.brand)
                                    Spacer(Modifier.width(8.dp))
                                    // The customer block appears only when mission.customer is
                                    // non-null; email and phone rows are each added only when
                                    // present.
                                    Text(c.displayName, fontWeight = FontWeight.SemiBold, fontSize = 15.sp, color = colors.textPrimary)
                                }
                                c.email?.let {
                                    Spacer(Modifier.height(2.dp))
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Icon(Icons.Filled.Email, contentDescription = null, modifier = Modifier.size(14.dp), tint = colors.textTertiary)
                                        Spacer(Modifier.width(4.dp))
                                        Text(it, color = colors.textSecondary, fontSize = 13.sp)
                                    }
                                }
                                c.phone?.let {
                                    Spacer(Modifier.height(2.dp))
                                    Row(
                                        modifier = Modifier.clickable {
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in and does not place the call. The phone string
                                            // goes into the tel: URI as it stands.
                                            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))
                                            context.startActivity(intent)
                                        },
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        Icon(Icons.Filled.Phone, contentDescription = null, modifier = Modifier.size(14.dp), tint = colors.brand)
                                        Spacer(Modifier.width(4.dp))
                                        Text(it, color = colors.brand, fontSize = 13.sp)
                                    }
                                }
                            }

                            // Vehicle
                            mission.vehicle?.let { v ->
                                Spacer(Modifier.height(DesignTokens.Spacing.md))
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(Icons.Filled.DirectionsCar, contentDescription = null, modifier = Modifier.size(16.dp), tint = colors.textSecondary)
                                    Spacer(Modifier.width(8.dp))
                                    // Parts are joined with single spaces and then trimmed at the
                                    // ends only. For example, make "Renault", null model and plate
                                    // "AB-12" give "Renault  (AB-12)" with two inner spaces. All
                                    // three null give an empty text.
                                    Text(
                                        text = "${v.make ?: ""} ${v.model ?: ""} ${v.licensePlate?.let { "($it)" } ?: ""}".trim(),
                                        color = colors.textSecondary,
                                        fontSize = 13.sp,
                                    )
                                }
                            }
                        }
                    }

                    Spacer(Modifier.height(DesignTokens.Spacing.lg))

                    // ── Action buttons ──
                    val dn = mission.deliveryNotes?.firstOrNull()
                    // Only the first delivery note decides how pickup and completion behave;
                    // further notes are only listed in the section below.
                    val dnId = dn?.id
                    val hasDeliveryNote = dnId != null

                    // With a first delivery note id, pickup and completion open the workflow route
                    // with phase "pickup" or "delivery". Without one, they call confirmPickup or
                    // completeMission directly. Arrive always calls the view model. Start and
                    // cancel only raise the confirm flags, so the view model is reached from the
                    // dialogs.
                    MissionActions(
                        mission = mission,
                        hasDeliveryNote = hasDeliveryNote,
                        isLoading = state.isActionInProgress,
                        onStart = { showStartConfirm = true },
                        onConfirmPickup = {
                            if (dnId != null) onNavigateToDeliveryWorkflow(dnId, "pickup")
                            else viewModel.confirmPickup()
                        },
                        onArrive = { viewModel.arriveAtDestination() },
                        onComplete = {
                            if (dnId != null) onNavigateToDeliveryWorkflow(dnId, "delivery")
                            else viewModel.completeMission()
                        },
                        onCancel = { showCancelConfirm = true },
                    )

                    Spacer(Modifier.height(DesignTokens.Spacing.lg))

                    // ── Route timeline ──
                    SectionHeader(stringResource(R.string.mission_detail_route))
                    // The callback passes the stop id straight to markStop; RouteTimeline only
                    // offers it for stops not yet marked done.
                    RouteTimeline(mission, onMarkStop = { stopId -> viewModel.markStop(stopId) })

                    Spacer(Modifier.height(DesignTokens.Spacing.lg))

                    // ── Mission details ──
                    SectionHeader(stringResource(R.string.mission_detail_details))
                    DetailCard(mission)

                    // ── Delivery Notes ──
                    val dns = mission.deliveryNotes
                    // isNullOrEmpty treats a null list and an empty list alike, so the whole
                    // section, header included, is skipped in both cases.
                    if (!dns.isNullOrEmpty()) {
                        Spacer(Modifier.height(DesignTokens.Spacing.lg))
                        SectionHeader(stringResource(R.string.mission_detail_delivery_notes))
                        for (note in dns) {
                            Surface(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 4.dp)
                                    .clickable { onNavigateToDeliveryNote(note.id) },
                                shape = RoundedCornerShape(DesignTokens.Radius.sm),
                                color = colors.cardSurface,
                                shadowElevation = 1.dp,
                            ) {
                                Row(modifier = Modifier.padding(DesignTokens.Spacing.md), verticalAlignment = Alignment.CenterVertically) {
                                    Icon(Icons.Filled.Assignment, contentDescription = null, modifier = Modifier.size(20.dp), tint = colors.brand)
                                    Spacer(Modifier.width(DesignTokens.Spacing.sm))
                                    Column(modifier = Modifier.weight(1f)) {
                                        // A note with no reference is labelled "BL". Its status
                                        // string is shown as received, with no mapping.
                                        Text(note.reference ?: "BL", fontWeight = FontWeight.Medium, color = colors.textPrimary, fontSize = 14.sp)
                                        note.status?.let {
                                            Text(it, color = colors.textSecondary, fontSize = 12.sp)
                                        }
                                    }
                                    Icon(Icons.Filled.ChevronRight, contentDescription = null, modifier = Modifier.size(16.dp), tint = colors.textTertiary)
                                }
                            }
                        }
                    }

                    // ── Attachments ──
                    if (state.attachments.isNotEmpty()) {
                        Spacer(Modifier.height(DesignTokens.Spacing.lg))
                        SectionHeader("Documents")
                        // The view model's OkHttpClient is handed down so the in-app viewer loads
                        // documents with that client.
                        AttachmentsSection(state.attachments, viewModel.okHttpClient, colors)
                    }

                    // Two xxxl gaps leave extra scroll room under the last section.
                    Spacer(Modifier.height(DesignTokens.Spacing.xxxl + DesignTokens.Spacing.xxxl))
                }
            }

            // ── Success banner ──
            AnimatedVisibility(visible = state.showSuccess, modifier = Modifier.align(Alignment.Center)) {
                // Centered over the content and driven only by state.showSuccess; nothing on this
                // screen sets or clears that flag.
                Surface(shape = RoundedCornerShape(DesignTokens.Radius.sm), color = colors.success.copy(alpha = 0.15f)) {
                    Text(state.successMessage, modifier = Modifier.padding(12.dp), color = colors.success, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                }
            }

            // ── Error banner ──
            AnimatedVisibility(visible = state.error != null, modifier = Modifier.align(Alignment.TopCenter)) {
                // The error banner stays visible until the close button clears the error. Nothing
                // here hides it on a timer.
                Surface(shape = RoundedCornerShape(DesignTokens.Radius.sm), color = colors.danger.copy(alpha = 0.15f)) {
                    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        // While the banner plays its exit animation after clearError, state.error
                        // is already null and the generic common_error text is drawn instead. The
                        // fallback covers that window.
                        Text(state.error ?: stringResource(R.string.common_error), color = colors.danger, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                        Spacer(Modifier.width(8.dp))
                        TextButton(onClick = viewModel::clearError) {
                            Text(stringResource(R.string.common_close), color = colors.danger, fontSize = 12.sp)
                        }
                    }
                }
            }
        }
    }

    // ── Confirm start mission dialog ──
    if (showStartConfirm) {
        // The confirm button lowers the flag before calling startMission, so the dialog closes
        // even if the call fails. A null mission puts an empty reference into the
        // mission_start_confirm format.
        AlertDialog(
            onDismissRequest = { showStartConfirm = false },
            confirmButton = {
                TextButton(onClick = {
                    showStartConfirm = false
                    viewModel.startMission()
                }) { Text(stringResource(R.string.mission_start)) }
            },
            dismissButton = {
                TextButton(onClick = { showStartConfirm = false }) { Text(stringResource(R.string.common_cancel)) }
            },
            title = { Text(stringResource(R.string.mission_start)) },
            text = { Text(stringResource(R.string.mission_start_confirm, mission?.reference ?: "")) },
        )
    }

    // ── Confirm cancel mission dialog ──
    if (showCancelConfirm) {
        // Same pattern as the start dialog: confirming closes the dialog and then calls
        // cancelMission, while dismissing or pressing back only lowers the flag.
        AlertDialog(
            onDismissRequest = { showCancelConfirm = false },
            confirmButton = {
                TextButton(onClick = {
                    showCancelConfirm = false
                    viewModel.cancelMission()
                }) { Text(stringResource(R.string.common_confirm)) }
            },
            dismissButton = {
                TextButton(onClick = { showCancelConfirm = false }) { Text(stringResource(R.string.common_back)) }
            },
            title = { Text(stringResource(R.string.mission_cancel)) },
            text = { Text(stringResource(R.string.mission_cancel_confirm)) },
        )
    }
}

// ── Section header ──
@Composable
private fun SectionHeader(title: String) {
    // Shared title style for every section on this screen, with a small gap below before the
    // section's content.
    Text(
        text = title,
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold,
        color = ZalmeRexThemeColors.colors.textPrimary,
        modifier = Modifier.padding(bottom = DesignTokens.Spacing.sm),
    )
}

// ── Action buttons, depending on mission status ──
@Composable
private fun MissionActions(
    mission: Mission,
    hasDeliveryNote: Boolean,
    isLoading: Boolean,
    onStart: () -> Unit,
    onConfirmPickup: () -> Unit,
    onArrive: () -> Unit,
    onComplete: () -> Unit,
    onCancel: () -> Unit,
) {
    // Buttons follow the mission status: ASSIGNED starts the mission through the confirm dialog,
    // IN_TRANSIT confirms pickup and then arrival, and ARRIVED completes. Any other status shows
    // no action. A mission not yet completed or cancelled can be cancelled.
    when (mission.missionStatus) {
        // Only the start button swaps its label for a spinner while an action runs. The other
        // buttons just become disabled through enabled = !isLoading.
        MissionStatus.ASSIGNED -> {
            // Start Mission button
            Button(
                onClick = onStart,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                enabled = !isLoading,
                shape = RoundedCornerShape(DesignTokens.Radius.md),
            ) {
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Text(stringResource(R.string.mission_start), fontWeight = FontWeight.SemiBold)
                }
            }
        }
        MissionStatus.IN_TRANSIT -> {
            // A null pickupDone counts as not done, so the pickup button shows until the server
            // reports exactly true. Only then is the arrive button offered.
            if (mission.pickupDone != true) {
                // Phase 1: Pickup not yet done
                Button(
                    onClick = onConfirmPickup,
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    enabled = !isLoading,
                    shape = RoundedCornerShape(DesignTokens.Radius.md),
                ) {
                    Text(stringResource(R.string.mission_pickup_confirm), fontWeight = FontWeight.SemiBold)
                }
            } else {
                // Phase 2: Pickup done, can mark as arrived
                Button(
                    onClick = onArrive,
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    enabled = !isLoading,
                    shape = RoundedCornerShape(DesignTokens.Radius.md),
                ) {
                    Text(stringResource(R.string.mission_arrive), fontWeight = FontWeight.SemiBold)
                }
            }
        }
        // ARRIVED offers the single completion button; onComplete then picks the workflow route or
        // completeMission.
        MissionStatus.ARRIVED -> {
            Button(
                onClick = onComplete,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                enabled = !isLoading,
                shape = RoundedCornerShape(DesignTokens.Radius.md),
            ) {
                // This label is a literal, whereas the other action labels come from string
                // resources.
                Text("Livrer la mission", fontWeight = FontWeight.SemiBold)
            }
        }
        else -> {}
    }
    // Cancel is offered for every status other than COMPLETED and CANCELLED, including statuses
    // that hit the empty else branch above. It is disabled while an action runs.
    if (mission.missionStatus != MissionStatus.COMPLETED && mission.missionStatus != MissionStatus.CANCELLED) {
        TextButton(onClick = onCancel, enabled = !isLoading, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.mission_cancel), color = ZalmeRexThemeColors.colors.danger)
        }
    }
}

/** Opens the maps app on the destination's coordinates. */
@Composable
private fun NavigateButton(latitude: Double, longitude: Double, destinationName: String, modifier: Modifier = Modifier) {
    // Read during composition for use in the click lambda. Only shown from the bottom bar, which
    // already checked both coordinates and the IN_TRANSIT or ARRIVED status.
    val context = LocalContext.current
    // Builds a geo URI whose q part repeats the coordinates with the label in parentheses. For
    // example, 48.85, 2.35 and "Depot A" give "geo:48.85,2.35?q=48.85,2.35(Depot%20A)"; Uri.encode
    // percent-encodes spaces and reserved characters in the name.
    Button(
        onClick = {
            val uri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(destinationName)})")
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        },
        modifier = modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(DesignTokens.Radius.md),
    ) {
        Icon(Icons.Filled.Navigation, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.mission_navigate), fontWeight = FontWeight.SemiBold)
    }
}

// ── Route timeline (origin → stops → destination) ──
@Composable
private fun RouteTimeline(mission: Mission, onMarkStop: (String) -> Unit) {
    // One card listing, in order: origin, stops sorted ascending by sequenceOrder, then
    // destination, with a divider before each entry after the origin. sortedBy is stable, so stops
    // with equal order keep their list order. Any of the three parts may be missing, since each is
    // null-checked.
    val colors = ZalmeRexThemeColors.colors
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(DesignTokens.Radius.md),
        color = colors.cardSurface,
        shadowElevation = 1.dp,
    ) {
        Column(modifier = Modifier.padding(DesignTokens.Spacing.lg)) {
            // Origin
            mission.origin?.let { o ->
                RoutePoint(
                    label = o.label ?: o.city ?: "Origine",
                    address = o.address,
                    contact = o.contact,
                    phone = o.phone,
                    dotColor = colors.brand,
                    isCompleted = mission.pickupDone == true,
                )
            }

            // Stops
            mission.stops?.sortedBy { s -> s.sequenceOrder }?.forEach { stop ->
                HorizontalDivider(modifier = Modifier.padding(vertical = DesignTokens.Spacing.xs))
                // Stops carry no contact or phone. A stop whose done flag is null or false gets a
                // grey dot and a mark-done button; only done == true turns the dot green and
                // removes the button.
                RoutePoint(
                    label = stop.label ?: stop.city ?: "Arret",
                    address = stop.address,
                    contact = null,
                    phone = null,
                    dotColor = if (stop.done == true) colors.success else colors.textTertiary,
                    isCompleted = stop.done == true,
                    onMarkDone = if (stop.done != true) { { onMarkStop(stop.id) } } else null,
                )
            }

            // Destination
            mission.destination?.let { d ->
                HorizontalDivider(modifier = Modifier.padding(vertical = DesignTokens.Spacing.xs))
                // The destination dot stays danger-colored until the mission is COMPLETED, then
                // turns success-colored with a check. ARRIVED alone does not mark it.
                RoutePoint(
                    label = d.label ?: d.city ?: "Destination",
                    address = d.address,
                    contact = d.contact,
                    phone = d.phone,
                    dotColor = if (mission.missionStatus == MissionStatus.COMPLETED) colors.success else colors.danger,
                    isCompleted = mission.missionStatus == MissionStatus.COMPLETED,
                )
            }
        }
    }
}

/**
 * One timeline entry: a 12 dp colored dot on the left and a column with label, optional address,
 * contact and a tappable phone, plus an optional mark-done button. A null onMarkDone hides the
 * button, and the origin and destination always pass null.
 */
@Composable
private fun RoutePoint(
    label: String,
    address: String?,
    contact: String?,
    phone: String?,
    dotColor: Color,
    isCompleted: Boolean,
    onMarkDone: (() -> Unit)? = null,
) {
    val colors = ZalmeRexThemeColors.colors
    val context = LocalContext.current
    Row {
        // Timeline dot
        Box(
            modifier = Modifier
                .padding(top = 4.dp)
                .size(12.dp)
                .background(dotColor, CircleShape),
        ) {
            // The check icon has the dot's 12 dp size, so it covers the dot in white and leaves
            // the color only at the edge.
            if (isCompleted) {
                Icon(Icons.Filled.CheckCircle, contentDescription = null, modifier = Modifier.size(12.dp), tint = Color.White)
            }
        }
        Spacer(Modifier.width(DesignTokens.Spacing.md))

        // weight(1f) gives the text column all width left after the dot and spacer, so long
        // addresses wrap instead of pushing past the card.
        Column(modifier = Modifier.weight(1f)) {
            Text(label, fontWeight = FontWeight.SemiBold, color = colors.textPrimary, fontSize = 15.sp)
            address?.let { Text(it, color = colors.textSecondary, fontSize = 13.sp) }
            contact?.let { Text(it, color = colors.textSecondary, fontSize = 13.sp) }
            phone?.let {
                Row(
                    modifier = Modifier.clickable {
                        // Same dial behavior as the customer phone: the dialer opens with the
                        // number, no call is placed.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))
                        context.startActivity(intent)
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Filled.Phone, contentDescription = null, modifier = Modifier.size(14.dp), tint = colors.brand)
                    Spacer(Modifier.width(4.dp))
                    Text(it, color = colors.brand, fontSize = 13.sp)
                }
            }
            if (onMarkDone != null) {
                Spacer(Modifier.height(4.dp))
                TextButton(onClick = onMarkDone) {
                    Text("Marquer fait", fontSize = 12.sp)
                }
            }
        }
    }
}

// ── Detail card ──
@Composable
private fun DetailCard(mission: Mission) {
    // Each row appears only when its field is non-null, so a mission with none of these fields
    // shows an empty padded card.
    val colors = ZalmeRexThemeColors.colors
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(DesignTokens.Radius.md),
        color = colors.cardSurface,
        shadowElevation = 1.dp,
    ) {
        Column(modifier = Modifier.padding(DesignTokens.Spacing.lg)) {
            mission.missionType?.let { DetailRow("Type", it) }
            mission.dischargeAddress?.let { DetailRow("Décharge", it) }
            mission.merchandiseType?.let { DetailRow("Marchandise", it) }
            // Numbers are shown through their default string form with a unit appended. For
            // example, a weight of 12.5 gives "12.5 kg" and a volume of 3 gives "3 m3", depending
            // on the field's type.
            mission.merchandiseWeight?.let { DetailRow("Poids", "$it kg") }
            mission.merchandiseVolume?.let { DetailRow("Volume", "$it m3") }
            mission.packagingType?.let { DetailRow("Emballage", it) }
            mission.packagingCount?.let { DetailRow("Colis", "$it") }
            mission.marksAndNumbers?.let { DetailRow("Marques", it) }
            mission.notes?.let { DetailRow("Notes", it) }
        }
    }
}

@Composable
private fun DetailRow(label: String, value: String) {
    val colors = ZalmeRexThemeColors.colors
    // SpaceBetween pushes the label to the left edge and the value to the right. Top alignment
    // keeps both starting on the first line when a long value wraps.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(label, fontSize = 14.sp, color = colors.textSecondary)
        Text(value, fontSize = 14.sp, color = colors.textPrimary, fontWeight = FontWeight.Medium)
    }
}

// ── Attachments ──
@Composable
private fun AttachmentsSection(
    attachments: List<MissionAttachment>,
    client: OkHttpClient,
    colors: ZalmeRexColors,
) {
    // Holds the attachment whose viewer is open; a non-null value shows the dialog, and both
    // dismiss paths reset it to null.
    var viewingAttachment by remember { mutableStateOf<MissionAttachment?>(null) }

    // usePlatformDefaultWidth = false lets the viewer dialog use the full screen width instead of
    // the platform's narrower default.
    viewingAttachment?.let { att ->
        Dialog(
            onDismissRequest = { viewingAttachment = null },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            // The dialog only opens from the click below, which requires a non-null url, so the
            // url fallback is not reached from this screen. A null name is shown as "Document".
            InAppDocumentViewer(
                url = att.url ?: "",
                title = att.name ?: "Document",
                okHttpClient = client,
                onDismiss = { viewingAttachment = null },
            )
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for (att in attachments) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Rows without a url stay tappable but the tap does nothing; those rows
                        // also get no eye icon, so the icon marks which entries open.
                        if (att.url != null) viewingAttachment = att
                    },
                shape = RoundedCornerShape(DesignTokens.Radius.sm),
                color = colors.cardSurface,
                shadowElevation = 1.dp,
            ) {
                Row(
                    modifier = Modifier.padding(DesignTokens.Spacing.md),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Icon based on mime type
                    Icon(
                        imageVector = iconForMime(att.mimeType),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = colors.brand,
                    )
                    Spacer(Modifier.width(DesignTokens.Spacing.sm))
                    Column(modifier = Modifier.weight(1f)) {
                        // A null name is listed as "Fichier". The size line is added only when a
                        // size is present.
                        Text(
                            att.name ?: "Fichier",
                            color = colors.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        att.size?.let { sz ->
                            Text(
                                formatFileSize(sz),
                                color = colors.textTertiary,
                                fontSize = 12.sp,
                            )
                        }
                    }
                    if (att.url != null) {
                        Icon(
                            Icons.Filled.Visibility,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = colors.brand,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Case-sensitive substring checks in order. Null, "pdf", "image", "spreadsheet" and "excel" all
 * return Description, and any other type returns AttachFile. For example, "image/png" gives
 * Description and "application/zip" gives AttachFile.
 */
private fun iconForMime(mime: String?): ImageVector = when {
    mime == null -> Icons.Filled.Description
    mime.contains("pdf") -> Icons.Filled.Description
    mime.contains("image") -> Icons.Filled.Description
    mime.contains("spreadsheet") || mime.contains("excel") -> Icons.Filled.Description
    else -> Icons.Filled.AttachFile
}

/**
 * Binary units with French abbreviations. For example, 512 gives "512 o", 1536 gives "1 Ko"
 * because integer division truncates, and 1572864 gives "1.5 Mo". format uses the default locale,
 * so under a French locale that last value reads "1,5 Mo". Negative values fall into the first
 * branch.
 */
private fun formatFileSize(bytes: Int): String = when {
    bytes < 1024 -> "$bytes o"
    bytes < 1024 * 1024 -> "${bytes / 1024} Ko"
    else -> "%.1f Mo".format(bytes.toDouble() / (1024 * 1024))
}
