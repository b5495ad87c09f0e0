package com.zalmerex.driver.features.missions

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ListAlt
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalmerex.driver.AppStateHolder
import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.DeliveryNoteSummary
import com.zalmerex.driver.ui.components.DateSelectorBar
import com.zalmerex.driver.ui.components.EmptyStateView
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/**
 * Lists the selected date's tournée groups followed by CMRs that belong to no tournée.
 * Pull-to-refresh and the home refresh trigger both reload through the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MissionListScreen(
    onNavigateToMission: (String) -> Unit,
    onNavigateToDeliveryNote: (String) -> Unit,
    viewModel: MissionListViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    val colors = ZalmeRexThemeColors.colors
    // Held with remember, so a staged deletion is lost when the activity is recreated.
    var cmrToDelete by remember { mutableStateOf<DeliveryNoteSummary?>(null) }

    // The dialog is shown while a CMR is staged. Dismissing or cancelling clears it without
    // deleting.
    cmrToDelete?.let { cmr ->
        AlertDialog(
            onDismissRequest = { cmrToDelete = null },
            confirmButton = {
                TextButton(onClick = { viewModel.deleteCMR(cmr.id); cmrToDelete = null }) {
                    Text("Supprimer", color = colors.textPrimary)
                }
            },
            dismissButton = {
                TextButton(onClick = { cmrToDelete = null }) {
                    Text("Annuler")
                }
            },
            title = { Text("Supprimer cette lettre de voiture ?") },
            text = { Text("Cette action est irréversible. Le CMR ${cmr.reference ?: cmr.id.take(8)} sera définitivement supprimé.") }
        )
    }

    // Refresh whenever the home refresh trigger is bumped
    val refreshTrigger by AppStateHolder.homeRefreshTrigger.collectAsState()
    LaunchedEffect(refreshTrigger) {
        // Only a positive trigger value refreshes, so a value of zero or below leaves the list as
        // it is when this effect first runs.
        if (refreshTrigger > 0) viewModel.refresh()
    }

    // Open the mission requested by a deep link, then consume it
    val deepLinkId by AppStateHolder.deepLinkMissionId.collectAsState()
    // Keyed on the id, so navigation happens once per distinct non-null value rather than on every
    // recomposition.
    LaunchedEffect(deepLinkId) {
        deepLinkId?.let {
            onNavigateToMission(it)
            // Clearing the id re-runs this effect with null, which does nothing. Without it, the
            // same id set again later would not change the key and would not navigate.
            AppStateHolder.deepLinkMissionId.value = null
        }
    }

    PullToRefreshBox(
        isRefreshing = state.isLoading,
        onRefresh = viewModel::refresh
    ) {
        // This is recomputed on every recomposition of the refresh box content.
        val groups = viewModel.groupedItems()
        // Show empty state with the date selector visible so the date can still be changed
        if (groups.isEmpty() && state.standaloneCMRs.isEmpty() && !state.isLoading) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.tab_missions),
                    modifier = Modifier.padding(start = DesignTokens.Spacing.lg, top = DesignTokens.Spacing.lg, bottom = DesignTokens.Spacing.md),
                    fontSize = 34.sp, fontWeight = FontWeight.Bold,
                    color = colors.textPrimary
                )
                DateSelectorBar(state.selectedDate, viewModel::selectDate)
                EmptyStateView(Icons.AutoMirrored.Outlined.ListAlt, stringResource(R.string.home_no_missions), stringResource(R.string.mission_no_missions_date))
            }
            // This leaves only the content lambda, which skips the LazyColumn for this
            // composition.
            return@PullToRefreshBox
        }

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            // Each group is a single lazy item, so all of its cards are composed and scrolled
            // together and none of them has its own key.
            groups.forEach { (_, groupItems) ->
                item {
                    // The first item whose tournee has isTournee true names the section. A group
                    // without one is titled "Lettres de voiture", and tourneeId stays null, so no
                    // ContinueRow is shown in it.
                    val tourneeElement = groupItems.firstOrNull { (it as? FeedItem.TourneeItem)?.tournee?.isTournee == true } as? FeedItem.TourneeItem
                    val sectionTitle = tourneeElement?.tournee?.title ?: "Lettres de voiture"
                    val tourneeId = tourneeElement?.tournee?.id

                    SectionHeader(
                        title = sectionTitle,
                        count = groupItems.size,
                        color = colors.brand
                    )

                    groupItems.forEachIndexed { index, feedItem ->
                        val tourneeItem = feedItem as? FeedItem.TourneeItem
                        if (tourneeItem != null) {
                            ElevatedCard(
                                onClick = { onNavigateToMission(tourneeItem.tournee.id) },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = DesignTokens.Spacing.lg, vertical = DesignTokens.Spacing.xxxs)
                                    .heightIn(min = tourneeMissionCardMinHeight(tourneeItem)),
                                shape = RoundedCornerShape(if (tourneeItem.tournee.isTournee) 0.dp else 12.dp),
                                colors = CardDefaults.elevatedCardColors(containerColor = colors.cardSurface),
                                elevation = CardDefaults.elevatedCardElevation(defaultElevation = DesignTokens.Elevation.card)
                            ) {
                                // The index is the position within the whole group, with CMR items
                                // counted too, not only among tournee cards.
                                TourneeMissionCard(tournee = tourneeItem.tournee, index = index)
                            }
                            if (tourneeItem.tournee.isTournee &&
                                tourneeItem.tournee.status != "completed" &&
                                tourneeId != null) {
                                // This navigates to the section's tournée element id, not to the
                                // id of the card above it.
                                ContinueRow(onContinue = { onNavigateToMission(tourneeId) })
                            }
                        } else {
                            // An item that is neither a TourneeItem nor a CMRItem draws no card
                            // but is still counted in the header.
                            val cmrItem = (feedItem as? FeedItem.CMRItem)?.cmr
                            if (cmrItem != null) {
                                // This is the same card as the standalone CMR card further down,
                                // apart from the Row's vertical alignment, so layout changes need
                                // to be made in both.
                                ElevatedCard(
                                    onClick = { onNavigateToDeliveryNote(cmrItem.id) },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = DesignTokens.Spacing.lg, vertical = DesignTokens.Spacing.xxxs)
                                        .heightIn(min = 90.dp),
                                    shape = RoundedCornerShape(12.dp),
                                    colors = CardDefaults.elevatedCardColors(containerColor = colors.cardSurface),
                                    elevation = CardDefaults.elevatedCardElevation(defaultElevation = DesignTokens.Elevation.card)
                                ) {
                                    Row(
                                        modifier = Modifier.padding(DesignTokens.Spacing.lg),
                                        horizontalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.sm)
                                    ) {
                                        StatusDot(cmrItem.status, DesignTokens.Size.dotLarge)
                                        Column(verticalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.xxxs), modifier = Modifier.weight(1f)) {
                                            // When there is no reference, the first 8 characters
                                            // of the id are shown; a shorter id is shown whole.
                                            Text(cmrItem.reference ?: cmrItem.id.take(8), fontWeight = FontWeight.SemiBold, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                            val route = buildString {
                                                // A missing city leaves that side blank, e.g. only a
                                                // recipient city gives " → Lyon".
                                                append(cmrItem.senderCity ?: ""); append(" → "); append(cmrItem.recipientCity ?: "")
                                            }
                                            Text(route, color = colors.textSecondary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                            cmrItem.goodsDescription?.let {
                                                Text("Marchandise: $it", color = colors.textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                            }
                                            cmrItem.recipientName?.let {
                                                Text(" $it", color = colors.textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                            }
                                        }
                                        Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.xs)) {
                                            StatusBadge(cmrItem.status)
                                            IconButton(
                                                onClick = { cmrToDelete = cmrItem },
                                                modifier = Modifier.size(36.dp)
                                            ) {
                                                Icon(
                                                    Icons.Outlined.Delete,
                                                    contentDescription = "Supprimer",
                                                    tint = Color.Red,
                                                    modifier = Modifier.size(20.dp)
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Standalone CMRs (not part of any tournée)
            if (state.standaloneCMRs.isNotEmpty()) {
                item {
                    SectionHeader(
                        title = "Lettres de voiture",
                        count = state.standaloneCMRs.size,
                        color = colors.brand
                    )
                }
                // Keys must be unique in standaloneCMRs, because LazyColumn rejects duplicate keys
                // at runtime.
                items(state.standaloneCMRs, key = { it.id }) { cmr ->
                    ElevatedCard(
                        onClick = { onNavigateToDeliveryNote(cmr.id) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = DesignTokens.Spacing.lg, vertical = DesignTokens.Spacing.xxxs)
                            .heightIn(min = 90.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.elevatedCardColors(containerColor = colors.cardSurface),
                        elevation = CardDefaults.elevatedCardElevation(defaultElevation = DesignTokens.Elevation.card)
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(DesignTokens.Spacing.lg),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.sm)
                        ) {
                            StatusDot(cmr.status, DesignTokens.Size.dotLarge)
                            Column(verticalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.xxxs), modifier = Modifier.weight(1f)) {
                                Text(cmr.reference ?: cmr.id.take(8), fontWeight = FontWeight.SemiBold, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                val route = buildString {
                                    append(cmr.senderCity ?: ""); append(" → "); append(cmr.recipientCity ?: "")
                                }
                                Text(route, color = colors.textSecondary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                cmr.goodsDescription?.let {
                                    Text("Marchandise: $it", color = colors.textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                }
                                cmr.recipientName?.let {
                                    Text(" $it", color = colors.textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                }
                            }
                            Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.xs)) {
                                StatusBadge(cmr.status)
                                IconButton(
                                    onClick = { cmrToDelete = cmr },
                                    modifier = Modifier.size(36.dp)
                                ) {
                                    Icon(
                                        Icons.Outlined.Delete,
                                        contentDescription = "Supprimer",
                                        tint = Color.Red,
                                        modifier = Modifier.size(20.dp)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

// ── Section header ────────────────────────────────────────────────────────

@Composable
private fun SectionHeader(
    title: String,
    count: Int,
    color: Color
) {
    val colors = ZalmeRexThemeColors.colors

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

    // Padding comes after horizontalScroll, so the side insets belong to the scrolled content and
    // scroll away with the chips.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = DesignTokens.Spacing.lg),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Chips appear in the enum's declaration order.
        MissionFilter.entries.forEach { filter ->
            val isSelected = selectedFilter == filter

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
