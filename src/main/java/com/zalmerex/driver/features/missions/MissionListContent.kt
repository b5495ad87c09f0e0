/*
 * Fills a lazy list with the mission screen's rows. The class is a function of LazyListScope, so
 * an instance can be passed as list content. It adds four fixed items, then a header and keyed
 * rows for each group in the map. After that come either the standalone delivery notes or an empty
 * state, and last a bottom spacer. Rows report taps through the navigation callbacks, and a delete
 * request is written into the shared cmrToDelete holder for other code to act on.
 */
package com.zalmerex.driver.features.missions

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ListAlt
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.DeliveryNoteSummary
import com.zalmerex.driver.core.network.Mission
import com.zalmerex.driver.ui.components.EmptyStateView
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexColors
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/**
 * Used as a lazy list's content. Items always come out in this order: header, date bar, filter
 * chips, error, mission sections, standalone CMRs, empty state, then footer.
 */
internal class MissionListContent(
    private val grouped: Map<MissionSection, List<Mission>>,
    private val colors: ZalmeRexColors,
    private val viewModel: MissionListViewModel,
    private val state: State<MissionListUiState>,
    private val onNavigateToMission: (String) -> Unit,
    private val onNavigateToDeliveryNote: (String) -> Unit,
    private val cmrToDelete: MutableState<DeliveryNoteSummary?>,
) : (LazyListScope) -> Unit {
    /**
     * The state.value reads in this method happen while items are being declared. The composables
     * get the State object and read it themselves later.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item { TabTitle(colors) }
        lazyColumn.item { DateSelectorItem(viewModel, state) }
        lazyColumn.item { FilterChipsItem(viewModel, state) }
        lazyColumn.item { MissionListError(viewModel, state) }

        // Sections appear in the map's own iteration order, because this loop does not sort them.
        grouped.forEach { (section, missions) ->
            val color = when (section) {
                MissionSection.ACTIVE -> colors.brand
                MissionSection.ASSIGNED -> colors.warning
                MissionSection.PENDING -> colors.textSecondary
                MissionSection.COMPLETED -> colors.success
                MissionSection.CANCELLED -> colors.danger
            }
            lazyColumn.item { SectionHeaderItem(section, missions, color) }
            // Keys from MissionIdSelector must be unique across the whole list, including the note
            // rows, because a lazy list rejects duplicate keys.
            lazyColumn.items(missions, key = MissionIdSelector) { mission ->
                MissionRow(
                    mission = mission,
                    onClick = NavigateToMissionAction(onNavigateToMission, mission),
                    modifier = Modifier.padding(horizontal = DesignTokens.Spacing.lg),
                )
                // The gap sits inside each row's item, so it moves and disappears together with
                // that row.
                Spacer(Modifier.height(DesignTokens.Spacing.xs))
            }
        }

        // The list is captured once so the item count and the rows stay consistent.
        val standaloneCMRs = state.value.standaloneCMRs
        if (standaloneCMRs.isNotEmpty()) {
            lazyColumn.item { CmrSectionHeaderItem(colors, state) }
            // The same key uniqueness rule applies to DeliveryNoteIdSelector.
            lazyColumn.items(standaloneCMRs, key = DeliveryNoteIdSelector) { summary ->
                StandaloneCMRRow(
                    note = summary,
                    onClick = NavigateToDeliveryNoteAction(onNavigateToDeliveryNote, summary),
                    // Only a draft can be deleted.
                    onDelete = if (summary.status == "DRAFT") DeleteCmrRequestAction(summary, cmrToDelete) else null,
                    modifier = Modifier.padding(horizontal = DesignTokens.Spacing.lg),
                )
                Spacer(Modifier.height(DesignTokens.Spacing.xs))
            }
        } else if (grouped.isEmpty() && !state.value.isLoading) {
            // Reached only when there are no notes, no groups and no load in progress. An empty
            // list that is still loading therefore shows no empty message.
            lazyColumn.item {
                EmptyStateView(Icons.AutoMirrored.Outlined.ListAlt, stringResource(R.string.home_no_missions), stringResource(R.string.mission_no_missions_date))
            }
        }

        // The footer spacer is added on every path, even when nothing else is in the list.
        lazyColumn.item { Spacer(Modifier.height(DesignTokens.Spacing.xxxl)) }
    }
}

/** The last refresh or delete error, with a retry; nothing while there is none. */
@Composable
private fun MissionListError(viewModel: MissionListViewModel, state: State<MissionListUiState>) {
    // With no error this returns before emitting anything, so the list item stays but takes no
    // space.
    val error = state.value.error ?: return
    Row(
        Modifier.fillMaxWidth().padding(horizontal = DesignTokens.Spacing.lg),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(error, Modifier.weight(1f), color = ZalmeRexThemeColors.colors.danger, fontSize = 13.sp)
        // Retry only calls refresh. Any error shown after that comes from the new state.
        TextButton(onClick = viewModel::refresh) { Text(stringResource(R.string.common_retry)) }
    }
}
