/*
 * Draws the mission list screen, its section headers and its row of filter chips with Jetpack
 * Compose. MissionListScreen reads the view model's state and keeps a pending CMR selection that
 * opens a delete confirmation dialog. It also watches two shared AppStateHolder flows, one to
 * reload and one to open a deep-linked mission. The list itself sits in a LazyColumn inside a
 * pull-to-refresh box, and MissionListContent builds its items from the view model's grouped
 * items. SectionHeader and FilterChipsRow are standalone composables that take their data and
 * callbacks as parameters.
 */
package com.zalmerex.driver.features.missions

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalmerex.driver.AppStateHolder
import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.DeliveryNoteSummary
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/**
 * Lists the selected date's missions by status section, followed by the standalone CMRs.
 * Pull-to-refresh and the home refresh trigger both reload through the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MissionListScreen(
    onNavigateToMissionDetail: (String) -> Unit,
    onNavigateToDeliveryNote: (String) -> Unit,
    viewModel: MissionListViewModel = hiltViewModel()
) {
    // Kept as a State object rather than a delegate, so it can be handed to MissionListContent and
    // read as state.value only where it is used.
    val state = viewModel.state.collectAsState()
    val colors = ZalmeRexThemeColors.colors
    // Holds the CMR waiting for confirmation, and null means no dialog is shown.
    // MissionListContent gets the holder itself so it can set it. Because it uses remember and not
    // rememberSaveable, the selection is lost on a configuration change.
    val cmrToDelete = remember { mutableStateOf<DeliveryNoteSummary?>(null) }

    // The message falls back to the first 8 characters of the id when reference is null; for
    // example, id "abcdef1234" shows as "abcdef12".
    cmrToDelete.value?.let { cmr ->
        AlertDialog(
            onDismissRequest = CancelDeleteAction(cmrToDelete),
            confirmButton = {
                TextButton(onClick = DeleteCmrAction(viewModel, cmr, cmrToDelete)) { DeleteButtonLabel(colors) }
            },
            dismissButton = {
                TextButton(onClick = CancelDeleteAction(cmrToDelete)) { Text(stringResource(R.string.common_cancel)) }
            },
            title = { Text(stringResource(R.string.cmr_delete_title)) },
            text = { Text(stringResource(R.string.cmr_delete_message, cmr.reference ?: cmr.id.take(8))) }
        )
    }

    // Refresh whenever the home refresh trigger is bumped
    val refreshTrigger by AppStateHolder.homeRefreshTrigger.collectAsState()
    // The effect restarts each time the trigger value changes. The > 0 guard skips the reload when
    // the value is zero or below, so a zero value at first composition does not reload.
    LaunchedEffect(refreshTrigger) {
        if (refreshTrigger > 0) viewModel.refresh()
    }

    // Open the mission requested by a deep link, then consume it
    val deepLinkId by AppStateHolder.deepLinkMissionId.collectAsState()
    // Setting the id back to null after navigating restarts this effect, but let then skips it. A
    // later request for the same id shows up as a change again, instead of being dropped as an
    // equal StateFlow value.
    LaunchedEffect(deepLinkId) {
        deepLinkId?.let {
            onNavigateToMissionDetail(it)
            AppStateHolder.deepLinkMissionId.value = null
        }
    }

    // The spinner follows state.value.isLoading, so it stays visible until the view model clears
    // that flag, not just until onRefresh returns.
    PullToRefreshBox(
        isRefreshing = state.value.isLoading,
        onRefresh = viewModel::refresh
    ) {
        // The title, date bar and filter chips are the list's first items, so they stay usable
        // whether or not the day has missions.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            content = MissionListContent(
                viewModel.groupedItems(), colors, viewModel, state,
                onNavigateToMissionDetail, onNavigateToDeliveryNote, cmrToDelete
            )
        )
    }
}

// ── Section header ────────────────────────────────────────────────────────

@Composable
internal fun SectionHeader(
    title: String,
    count: Int,
    color: Color
) {
    // The section color is passed in separately, so only the title uses the theme's text color.
    val colors = ZalmeRexThemeColors.colors

    // The two padding calls add up, giving horizontal spacing from the design tokens plus 20dp
    // above and 8dp below.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignTokens.Spacing.lg)
            .padding(top = 20.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left accent bar
        Box(
            modifier = Modifier
                .width(4.dp)
                .height(20.dp)
                .background(
                    color,
                    RoundedCornerShape(2.dp)
                )
        )

        Spacer(Modifier.width(8.dp))

        Text(
            text = title,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            color = colors.textPrimary
        )

        Spacer(Modifier.width(8.dp))

        // Count badge
        Surface(
            shape = RoundedCornerShape(50),
            color = color.copy(alpha = 0.12f)
        ) {
            // The badge text uses the full section color on a background of that same color at 12%
            // alpha, so each badge matches its accent bar.
            Text(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                text = count.toString(),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                color = color
            )
        }
    }
}

// ── Filter chips ──────────────────────────────────────────────────────────

@Composable
fun FilterChipsRow(
    selectedFilter: MissionFilter,
    onFilterSelected: (MissionFilter) -> Unit
) {
    val colors = ZalmeRexThemeColors.colors

    // horizontalScroll comes before padding, so the padding belongs to the scrolled content: chips
    // start inset but can scroll under the screen edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = DesignTokens.Spacing.lg),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // One chip for each enum entry, in declaration order, and exactly one chip is marked as
        // selected by equality with selectedFilter.
        MissionFilter.entries.forEach { filter ->
            val isSelected = selectedFilter == filter

            // A selected chip is filled with the brand color and has no border. An unselected one
            // uses the card surface with a 1dp separator border.
            Surface(
                onClick = { onFilterSelected(filter) },
                shape = RoundedCornerShape(50),
                color = if (isSelected) colors.brand else colors.cardSurface,
                border = if (!isSelected) BorderStroke(
                    1.dp, colors.separator
                ) else null
            ) {
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    text = stringResource(filter.labelResId),
                    fontSize = 14.sp,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Medium,
                    color = if (isSelected) Color.White else colors.textSecondary
                )
            }
        }
    }
}
