/*
 * Renders the driver's home dashboard as one scrolling Compose column inside a pull-to-refresh
 * container. HomeScreen collects four flows: the home view model's state, the shift view model's
 * state, the auth manager's current user and the global refresh counter in AppStateHolder. Any
 * change to them recomposes the screen. From top to bottom the column shows a greeting based on
 * the time of day with the date in French, a checklist and the shift widget. Below those come an
 * optional active-mission banner, vehicle documents and a CMR button that depend on shift status,
 * three counter cards and the route list. The private composables below draw list rows, the empty
 * placeholder, the next-stop banner and mission status chips. Navigation is not done here; it goes
 * out only through the callbacks passed in.
 */
package com.zalmerex.driver.features.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Assignment
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalmerex.driver.AppStateHolder
import com.zalmerex.driver.R
import com.zalmerex.driver.core.auth.AuthManager
import com.zalmerex.driver.core.network.DeliveryNoteSummary
import com.zalmerex.driver.core.network.Mission
import com.zalmerex.driver.core.network.MissionStatus
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Hilt supplies both view models and the auth manager by default, so callers usually pass only the
 * navigation lambdas. If onNavigateToDeliveryNote is left out, NoOpStringCallback is used.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onNavigateToMissionDetail: (String) -> Unit,
    onNavigateToDeliveryNote: (String) -> Unit = NoOpStringCallback,
    onNavigateToStandaloneCMR: () -> Unit,
    homeViewModel: HomeViewModel = hiltViewModel(),
    shiftViewModel: ShiftViewModel = hiltViewModel(),
    authManager: AuthManager = hiltViewModel<HomeScreenAuthHelper>().authManager
) {
    // Each collectAsState subscribes for as long as the screen is composed, so a new value from
    // any of these flows recomposes the parts of the screen that read it.
    val state by homeViewModel.state.collectAsState()
    val shiftState by shiftViewModel.state.collectAsState()
    val currentUser by authManager.currentUser.collectAsState()
    val colors = ZalmeRexThemeColors.colors
    // This counter is global and can be bumped from outside this screen. Here it is used only as
    // the key of the effect below.
    val homeRefreshTrigger by AppStateHolder.homeRefreshTrigger.collectAsState()

    // React to refresh trigger
    LaunchedEffect(homeRefreshTrigger) {
        // The effect runs on first composition and again each time the counter changes. refresh is
        // called only for positive values, so a counter still at 0 triggers nothing, while a
        // change from 1 to 2 refreshes once.
        if (homeRefreshTrigger > 0) {
            homeViewModel.refresh()
        }
    }

    // The spinner follows only state.isLoading from the home view model. A pull refreshes home
    // data and also refetches the current shift, but the shift fetch does not keep the spinner
    // visible.
    PullToRefreshBox(
        isRefreshing = state.isLoading,
        onRefresh = {
            homeViewModel.refresh()
            shiftViewModel.fetchCurrentShift()
        }
    ) {
        // verticalScroll sits before the paddings, so the padded content scrolls as a whole.
        // Horizontal padding is applied first and the top padding after it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = DesignTokens.Spacing.lg)
                .padding(top = DesignTokens.Spacing.xl),
        ) {
            // ── 1. Header: greeting + date ──
            val emoji = run {
                // The hour is read from the device clock during composition and is not re-read on
                // a timer. Hours 5 to 11 and 12 to 17 each pick their own symbol; every other
                // hour, for example 4 or 20, falls through to the third.
                val hour = LocalTime.now().hour
                when {
                    hour in 5..11 -> "\u2600\uFE0F"
                    hour in 12..17 -> "\uD83C\uDF24"
                    else -> "\uD83C\uDF19"
                }
            }

            // With no signed-in user, or a null displayName, the greeting is formatted with an
            // empty name.
            val name = currentUser?.displayName ?: ""
            val greeting = getGreeting(name)

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = emoji, fontSize = 24.sp)
                Spacer(Modifier.width(DesignTokens.Spacing.sm))
                Text(
                    text = greeting,
                    color = colors.textPrimary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            // The locale is fixed to French whatever the device language is. The pattern prints
            // the full weekday and month names with the day of month without a leading zero.
            val dateFormatter = DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.FRENCH)
            val todayFormatted = LocalDate.now().format(dateFormatter)

            Text(
                text = todayFormatted,
                color = colors.textSecondary,
                fontSize = 14.sp,
            )

            Spacer(Modifier.height(DesignTokens.Spacing.xl))

            // ── 2. Daily checklist ──
            OnboardingChecklist()

            Spacer(Modifier.height(DesignTokens.Spacing.lg))

            // ── 3. Shift summary card ──
            ShiftWidget(viewModel = shiftViewModel)

            Spacer(Modifier.height(DesignTokens.Spacing.lg))

            // ── 4. Active mission + Vehicle docs + CMR ──
            state.activeMission?.let { activeMission ->
                NextStopBanner(
                    mission = activeMission,
                    modifier = Modifier.clickable(onClick = missionClickAction(onNavigateToMissionDetail, activeMission)),
                )
                // This spacer is inside the let block, so no gap is left when there is no active
                // mission.
                Spacer(Modifier.height(DesignTokens.Spacing.lg))
            }

            // Vehicle documents section
            if (shiftState.shiftStatus == ShiftStatus.ONLINE || shiftState.shiftStatus == ShiftStatus.PAUSED) {
                // Reached only while the shift is ONLINE or PAUSED. Any other status hides the
                // whole vehicle documents section.
                val shift = shiftState.currentShift
                // The id from the nested vehicle object wins over the flat vehicleId. When both
                // are null, the section and its spacer are skipped.
                val vehicleId = shift?.vehicle?.id ?: shift?.vehicleId
                if (vehicleId != null) {
                    // The plate uses the opposite order, flat vehiclePlate first and then the
                    // nested plateNumber. It may still be null when passed on.
                    val plate = shift?.vehiclePlate ?: shift?.vehicle?.plateNumber
                    // The home view model's api and okHttpClient are handed straight to the
                    // section, so it shares their configuration.
                    VehicleDocumentsSection(
                        vehicleId = vehicleId,
                        vehiclePlate = plate,
                        api = homeViewModel.api,
                        okHttpClient = homeViewModel.okHttpClient,
                    )
                    Spacer(Modifier.height(DesignTokens.Spacing.lg))
                }
            }

            // CMR button (only during shift)
            if (shiftState.shiftStatus == ShiftStatus.ONLINE) {
                // This button appears only in ONLINE, not in PAUSED, so a paused driver still sees
                // vehicle documents but cannot start a standalone CMR here.
                Button(
                    onClick = onNavigateToStandaloneCMR,
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    shape = RoundedCornerShape(DesignTokens.Radius.md),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colors.brandSurface,
                        contentColor = colors.brand,
                    ),
                ) {
                    // The content description is null because the text label next to the icon
                    // already names the action.
                    Icon(
                        Icons.AutoMirrored.Filled.Assignment,
                        null,
                        modifier = Modifier.size(18.dp),
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        stringResource(R.string.cmr_create),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                Spacer(Modifier.height(DesignTokens.Spacing.lg))
            }

            // KPI cards: stored counters of today's missions
            Row(horizontalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.sm)) {
                // Each card gets weight 1f, so the three share the row width equally. The values
                // are the state counters turned into text as they are, for example 0 is shown as
                // "0".
                KPICard(Icons.AutoMirrored.Filled.Assignment, colors.brand, stringResource(R.string.tab_missions), "${state.totalMissions}", Modifier.weight(1f))
                KPICard(Icons.Filled.LocalShipping, colors.warning, stringResource(R.string.mission_section_active), "${state.activeMissions}", Modifier.weight(1f))
                KPICard(Icons.Filled.CheckCircle, colors.success, stringResource(R.string.mission_section_completed), "${state.completedMissions}", Modifier.weight(1f))
            }

            Spacer(Modifier.height(DesignTokens.Spacing.lg))

            // ── 5. Compact mission list + Standalone CMRs ──
            Text(
                text = stringResource(R.string.home_my_route),
                color = colors.textPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )

            Spacer(Modifier.height(DesignTokens.Spacing.sm))

            // When state.hasItems is true, today's missions are listed first and the standalone
            // CMRs after them, each row followed by a small spacer. Otherwise only the empty
            // placeholder is shown.
            when {
                state.hasItems -> {
                    // Mission rows
                    state.todayMissions.forEach { mission ->
                        CompactMissionRow(
                            mission = mission,
                            onClick = missionClickAction(onNavigateToMissionDetail, mission),
                        )
                        Spacer(Modifier.height(DesignTokens.Spacing.sm))
                    }

                    // Standalone CMR rows (CMRs not linked to missions)
                    state.standaloneCMRs.forEach { cmr ->
                        StandaloneCMRRow(
                            summary = cmr,
                            onClick = cmrClickAction(onNavigateToDeliveryNote, cmr),
                        )
                        Spacer(Modifier.height(DesignTokens.Spacing.sm))
                    }
                }
                else -> {
                    EmptyMissionsState()
                }
            }

            // The extra bottom space lets the last row scroll clear of the screen edge.
            Spacer(Modifier.height(DesignTokens.Spacing.xxxl))
        }
    }
}

/**
 * A placeholder of fixed 200 dp height with its icon and two lines of text centred both ways.
 */
@Composable
private fun EmptyMissionsState() {
    val colors = ZalmeRexThemeColors.colors

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is tinted with the tertiary text colour at half its alpha, so it stays lighter
        // than the text below it.
        Icon(
            imageVector = Icons.Filled.LocalShipping,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = colors.textTertiary.copy(alpha = 0.5f),
        )

        Spacer(Modifier.height(DesignTokens.Spacing.md))

        Text(
            text = stringResource(R.string.home_no_missions),
            color = colors.textSecondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )

        Spacer(Modifier.height(DesignTokens.Spacing.xs))

        Text(
            text = stringResource(R.string.home_no_missions_subtitle),
            color = colors.textTertiary,
            fontSize = 14.sp,
        )
    }
}

/**
 * Compact mission card: shows reference, status chip, route arrow, time.
 * Missions in transit or arrived are highlighted with brand-surface background.
 */
@Composable
private fun CompactMissionRow(mission: Mission, onClick: () -> Unit) {
    val colors = ZalmeRexThemeColors.colors
    // IN_TRANSIT and ARRIVED count as active. Those rows get the brand surface colour and an
    // elevation of 2 dp; all other statuses get the card surface and 1 dp.
    val isActiveMission = mission.missionStatus == MissionStatus.IN_TRANSIT ||
        mission.missionStatus == MissionStatus.ARRIVED

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(DesignTokens.Radius.md),
        color = if (isActiveMission) colors.brandSurface else colors.cardSurface,
        shadowElevation = if (isActiveMission) 2.dp else 1.dp,
    ) {
        Row(
            modifier = Modifier.padding(DesignTokens.Spacing.md),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                // Line 1: Reference + Status chip
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Without a reference, the row shows the first 8 characters of the mission id.
                    // take(8) returns the whole id when it is shorter.
                    Text(
                        text = mission.reference ?: mission.id.take(8),
                        color = colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.width(DesignTokens.Spacing.sm))
                    StatusChip(status = mission.missionStatus)
                }

                // Line 2: Origin → Destination
                if (mission.originDisplay.isNotBlank() || mission.destinationDisplay.isNotBlank()) {
                    // The route line is shown when either side is not blank, so a blank origin
                    // with destination "Lyon" shows " → Lyon".
                    Text(
                        text = "${mission.originDisplay} → ${mission.destinationDisplay}",
                        color = colors.textSecondary,
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                // Line 3: Pickup time + merchandise type
                Row {
                    // The spacer belongs to the pickup time, so when no time is set the
                    // merchandise type starts at the left edge.
                    mission.pickupTime?.let { time ->
                        Text(time, color = colors.textTertiary, fontSize = 12.sp)
                        Spacer(Modifier.width(DesignTokens.Spacing.sm))
                    }
                    mission.merchandiseType?.let { type ->
                        Text(type, color = colors.textTertiary, fontSize = 12.sp)
                    }
                }
            }

            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = colors.textTertiary,
            )
        }
    }
}

/**
 * Standalone CMR row: shows CMRs not linked to a mission.
 */
@Composable
private fun StandaloneCMRRow(summary: DeliveryNoteSummary, onClick: () -> Unit) {
    // Standalone CMR rows always use the plain card surface and 1 dp elevation; unlike mission
    // rows, they are never highlighted.
    val colors = ZalmeRexThemeColors.colors

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(DesignTokens.Radius.md),
        color = colors.cardSurface,
        shadowElevation = 1.dp,
    ) {
        Row(
            modifier = Modifier.padding(DesignTokens.Spacing.md),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                // Line 1: CMR reference + status chip
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Without a reference, the row shows the literal text "CMR".
                    Text(
                        text = summary.reference ?: "CMR",
                        color = colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.width(DesignTokens.Spacing.sm))

                    // Status chip
                    val (chipBg, chipFg, chipLabel) = when (summary.status) {
                        "DRAFT" -> Triple(colors.warningLight, colors.warning, "Brouillon")
                        "IN_TRANSIT" -> Triple(colors.brandLight, colors.brand, "En cours")
                        else -> Triple(colors.brandLight, colors.brand, summary.status ?: "")
                    }
                    // The chip's colours and label come from the raw status string. DRAFT and
                    // IN_TRANSIT get fixed French labels. Any other status shows the string itself
                    // in brand colours, and a null status gives an empty chip.
                    Surface(shape = RoundedCornerShape(4.dp), color = chipBg) {
                        StandaloneCmrStatusLabel(chipLabel, chipFg)
                    }

                    Spacer(Modifier.width(DesignTokens.Spacing.xs))

                    // This second badge is drawn on every standalone row, whatever its status.
                    Surface(shape = RoundedCornerShape(4.dp), color = colors.warningLight) {
                        StandaloneCmrAutonomeLabel(colors)
                    }
                }

                // Line 2: Origin → Destination
                if (!summary.originLabel.isNullOrBlank() || !summary.destinationLabel.isNullOrBlank()) {
                    // Both labels may be null, so each is replaced by an empty string. The line
                    // appears when at least one label is neither null nor blank.
                    Text(
                        text = "${summary.originLabel ?: ""} → ${summary.destinationLabel ?: ""}",
                        color = colors.textSecondary,
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }

            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = colors.textTertiary,
            )
        }
    }
}

/** Banner of the active mission: its reference and the next place to reach. */
@Composable
private fun NextStopBanner(mission: Mission, modifier: Modifier) {
    val colors = ZalmeRexThemeColors.colors
    // Before pickup the next stop is the origin, then the first stop not done, then the destination.
    val next = if (mission.pickupDone != true) mission.originDisplay
        else mission.stops.orEmpty().sortedBy { it.sequenceOrder ?: Int.MAX_VALUE }.firstOrNull { it.done != true }
            ?.let { it.label ?: it.city ?: it.address } ?: mission.destinationDisplay
    // Example: pickupDone is true and there are two stops, neither done, with sequenceOrder 2 and
    // null. The null order sorts as Int.MAX_VALUE, so the stop with order 2 is chosen. A
    // pickupDone of null counts as not picked up. When every stop is done, or the chosen stop has
    // no label, city or address, the destination is shown.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(DesignTokens.Radius.md),
        color = colors.brandSurface,
        shadowElevation = 2.dp,
    ) {
        Row(modifier = Modifier.padding(DesignTokens.Spacing.md), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Place, null, modifier = Modifier.size(28.dp), tint = colors.brand)
            Spacer(Modifier.width(DesignTokens.Spacing.md))
            Column(modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.mission_next_stop), color = colors.brand, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                // The stop name is limited to one line with an ellipsis, so a long address does
                // not make the banner taller.
                Text(next, color = colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Uses the same fallback as the list rows: the reference, else the first 8
                // characters of the id.
                Text(mission.reference ?: mission.id.take(8), color = colors.textSecondary, fontSize = 13.sp)
            }
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = colors.brand)
        }
    }
}

@Composable
private fun StatusChip(status: MissionStatus) {
    val colors = ZalmeRexThemeColors.colors
    // This when is used as a value over an enum and has no else branch, so adding a MissionStatus
    // constant stops compilation until it gets its colours and its hard-coded French label here.
    val (bg, fg, label) = when (status) {
        MissionStatus.PENDING ->
            Triple(colors.warningLight, colors.warning, "En attente")
        MissionStatus.ASSIGNED ->
            Triple(colors.brandLight, colors.brand, "Assignée")
        MissionStatus.IN_TRANSIT ->
            Triple(colors.brandLight, colors.brand, "En route")
        MissionStatus.ARRIVED ->
            Triple(colors.successLight, colors.success, "Arrivé")
        MissionStatus.COMPLETED ->
            Triple(colors.successLight, colors.success, "Livrée")
        MissionStatus.CANCELLED ->
            Triple(colors.dangerLight, colors.danger, "Annulée")
    }

    Surface(shape = RoundedCornerShape(4.dp), color = bg) {
        Text(
            text = label,
            color = fg,
            fontSize = 10.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        )
    }
}

/**
 * This is a composable because stringResource needs the composition. It uses the same hour buckets
 * as the symbol: hour 12 gives the afternoon string, while hours 18 and 4 both give the evening
 * string.
 */
@Composable
private fun getGreeting(name: String): String {
    val hour = LocalTime.now().hour
    return when {
        hour in 5..11 -> stringResource(R.string.home_greeting_morning, name)
        hour in 12..17 -> stringResource(R.string.home_greeting_afternoon, name)
        else -> stringResource(R.string.home_greeting_evening, name)
    }
}
