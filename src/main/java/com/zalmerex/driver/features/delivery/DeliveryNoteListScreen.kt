/*
 * Shows the delivery notes for a selected date as a pull-to-refresh list, driven by the state held
 * in DeliveryNoteListViewModel. The screen reads loading, date, error and notes from that state
 * and sends refresh and date changes back to the view model. Taps on a card or on the add button
 * go out through navigation callbacks and are not handled here. Each note is drawn by a private
 * card composable that turns its status string into a color and a label. The card shows route,
 * merchandise, mission and time details only when they are present.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalmerex.driver.R
import com.zalmerex.driver.core.extensions.DateFormatters
import com.zalmerex.driver.core.network.DeliveryNoteSummary
import com.zalmerex.driver.ui.components.DateSelectorBar
import com.zalmerex.driver.ui.components.EmptyStateView
import com.zalmerex.driver.ui.components.StatusBadge
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/**
 * The view model defaults to hiltViewModel(), so callers normally pass only the two navigation
 * callbacks, while a caller may still supply its own instance.
 */
@Composable
fun DeliveryNoteListScreen(
    onNavigateToDetail: (String) -> Unit,
    onNavigateToStandaloneCMR: () -> Unit,
    viewModel: DeliveryNoteListViewModel = hiltViewModel()
) {
    // Delegating through getValue reads a Compose State, so the screen recomposes whenever the
    // view model publishes a new state object.
    val state by viewModel.state
    val colors = ZalmeRexThemeColors.colors

    // The spinner is bound to state.isLoading, so it shows for any load that sets that flag, not
    // only for one started by a pull.
    PullToRefreshBox(
        isRefreshing = state.isLoading,
        onRefresh = { viewModel.refresh() }
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Header
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = DesignTokens.Spacing.lg,
                        end = DesignTokens.Spacing.sm,
                        top = DesignTokens.Spacing.lg
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.tab_cmr),
                    fontSize = 34.sp,
                    fontWeight = FontWeight.Bold,
                    color = colors.textPrimary
                )
                // The add button only invokes the callback; this screen keeps no state for the
                // creation flow.
                IconButton(onClick = onNavigateToStandaloneCMR) {
                    Icon(
                        Icons.Filled.Add,
                        contentDescription = stringResource(R.string.cmr_create),
                        tint = colors.brand,
                        modifier = Modifier.size(28.dp)
                    )
                }
            }
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.md))

            // Date selector
            DateSelectorBar(selectedDate = state.selectedDate, onDateSelected = viewModel::selectDate)
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.md))

            // A failed load shows its error above the list or the empty state.
            state.error?.let {
                // This sits outside the empty/list branch below, so an error and stale notes can
                // be visible together.
                Text(it, modifier = Modifier.padding(horizontal = DesignTokens.Spacing.lg), color = colors.danger, fontSize = 13.sp)
            }

            // The empty view needs both an empty list and no load in progress; with notes empty
            // and isLoading true, an empty LazyColumn is shown under the spinner instead, so the
            // empty message does not flash during a load.
            if (state.notes.isEmpty() && !state.isLoading) {
                EmptyStateView(
                    icon = Icons.Outlined.Description,
                    title = stringResource(R.string.cmr_list_empty),
                    subtitle = stringResource(R.string.cmr_list_empty_subtitle)
                )
            } else {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = DesignTokens.Spacing.lg),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Keying by id keeps each item's composition tied to its note across reloads;
                    // LazyColumn rejects duplicate keys, so ids in state.notes must be unique.
                    items(state.notes, key = { it.id }) { note ->
                        DeliveryNoteRow(
                            summary = note,
                            onClick = { onNavigateToDetail(note.id) }
                        )
                    }
                    // The trailing 80dp item adds scroll room after the last card so it can move
                    // up past the bottom edge.
                    item { Spacer(modifier = Modifier.height(80.dp)) }
                }
            }
        }
    }
}

/**
 * The whole card surface is clickable, so a tap anywhere on it calls onClick and opens the note's
 * detail.
 */
@Composable
private fun DeliveryNoteRow(summary: DeliveryNoteSummary, onClick: () -> Unit) {
    val colors = ZalmeRexThemeColors.colors
    // Matching is exact and case-sensitive: "IN_TRANSIT" gives the brand color, three finished
    // statuses share the success color, and "delivered" or null falls through to the tertiary
    // color.
    val statusColor = when (summary.status) {
        "DELIVERED" -> colors.success
        "COMPLETED" -> colors.success
        "VALIDATED" -> colors.success
        "IN_TRANSIT" -> colors.brand
        "DRAFT" -> colors.warning
        else -> colors.textTertiary
    }
    // Unknown statuses show their raw value, so "CANCELLED" reads "CANCELLED". A null status gives
    // an empty label, and the badge is still drawn.
    val statusLabel = when (summary.status) {
        "DELIVERED" -> "Livré"
        "COMPLETED" -> "Livré"
        "VALIDATED" -> "Livré"
        "IN_TRANSIT" -> "En cours"
        "DRAFT" -> "Brouillon"
        else -> summary.status ?: ""
    }

    Surface(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        color = colors.cardSurface,
        shadowElevation = 2.dp
    ) {
        // The row takes the intrinsic height of its content, so the 4dp bar can stretch to the card
        // height. Its vertical padding is applied before the background, so the colored part stops
        // 6dp short of each edge.
        Row(modifier = Modifier.height(IntrinsicSize.Min), verticalAlignment = Alignment.Top) {
            // Color bar
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .fillMaxHeight()
                    .padding(vertical = 6.dp)
                    .background(statusColor, RoundedCornerShape(2.dp))
            )

            // weight(1f) gives this column all the width left after the 4dp bar.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp, top = 12.dp, end = 14.dp, bottom = 12.dp)
            ) {
                // Header: reference + badge + standalone
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A null reference falls back to the literal "CMR".
                    Text(
                        text = summary.reference ?: "CMR",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = colors.textPrimary
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    StatusBadge(
                        text = statusLabel,
                        background = statusColor.copy(alpha = 0.12f),
                        foreground = statusColor
                    )
                    // The weighted spacer pushes the standalone badge to the trailing edge. The ==
                    // true test treats a null isStandalone as not standalone.
                    Spacer(modifier = Modifier.weight(1f))
                    if (summary.isStandalone == true) {
                        StatusBadge(
                            text = "Autonome",
                            background = colors.warning.copy(alpha = 0.12f),
                            foreground = colors.warning
                        )
                    }
                }

                Spacer(modifier = Modifier.height(8.dp))

                // Route
                if (summary.originLabel != null || summary.destinationLabel != null) {
                    // With only one label known, the arrow and its spacers are skipped. A missing
                    // origin shows "—" before the destination, and a missing destination leaves an
                    // empty text after the origin.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(summary.originLabel ?: "—", fontSize = 12.sp, color = colors.textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        if (summary.originLabel != null && summary.destinationLabel != null) {
                            Spacer(modifier = Modifier.width(6.dp))
                            Text("→", fontSize = 10.sp, color = colors.textTertiary)
                            Spacer(modifier = Modifier.width(6.dp))
                        }
                        Text(summary.destinationLabel ?: "", fontSize = 12.sp, color = colors.textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                }

                // Meta row
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Each meta item is drawn only when its value is non-null and ends with its
                    // own 8dp spacer, so absent items leave no gap.
                    summary.merchandiseType?.let {
                        Icon(Icons.Filled.Inventory2, contentDescription = null, modifier = Modifier.size(12.dp), tint = colors.textTertiary)
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(it, fontSize = 12.sp, color = colors.textTertiary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    summary.missionReference?.let {
                        Icon(Icons.Filled.Link, contentDescription = null, modifier = Modifier.size(12.dp), tint = colors.textTertiary)
                        Spacer(modifier = Modifier.width(4.dp))
                        // Unlike the merchandise text, this has maxLines but no ellipsis overflow,
                        // so a long mission reference is cut off without "…".
                        Text(it, fontSize = 12.sp, color = colors.textTertiary, maxLines = 1)
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    // The first non-null of deliveryAt, pickupAt and createdAt is shown. A note
                    // with no delivery time but a pickup time shows the pickup time.
                    val date = summary.deliveryAt ?: summary.pickupAt ?: summary.createdAt
                    val formatted = DateFormatters.format(date, DateFormatters.time)
                    // When formatting yields null, the icon and the text are both skipped, so no
                    // icon appears without a time.
                    if (formatted != null) {
                        Icon(Icons.Filled.CheckCircle, contentDescription = null, modifier = Modifier.size(12.dp), tint = colors.textTertiary)
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(formatted, fontSize = 12.sp, color = colors.textTertiary)
                    }
                    // This spacer always pushes the chevron to the trailing edge, whichever meta
                    // items are present.
                    Spacer(modifier = Modifier.weight(1f))
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, modifier = Modifier.size(16.dp), tint = colors.textTertiary)
                }
            }
        }
    }
}
