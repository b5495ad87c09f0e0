package com.zalmerex.driver.features.missions

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.zalmerex.driver.core.network.DeliveryNoteSummary
import com.zalmerex.driver.core.network.Mission
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexColors

/**
 * Used as a lazy list's content. Items always come out in this order: header, actions, error,
 * mission sections, standalone CMRs, then footer.
 */
private class MissionListContent(
    private val grouped: Map<MissionSection, List<Mission>>,
    private val colors: ZalmeRexColors,
    private val viewModel: MissionListViewModel,
    private val state: State<MissionListUiState>,
    private val onNavigateToMission: (String) -> Unit,
    private val onNavigateToDeliveryNote: (String) -> Unit,
    private val cmrToDelete: MutableState<DeliveryNoteSummary?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item { MissionListHeader(colors) }
        lazyColumn.item { MissionListActions(viewModel, state) }
        lazyColumn.item { MissionListError(viewModel, state) }

        // Sections appear in the map's iteration order. A section with no missions still gets a
        // header.
        grouped.forEach { (section, missions) ->
            val color = when (section) {
                MissionSection.ACTIVE -> colors.brand
                MissionSection.ASSIGNED -> colors.warning
                MissionSection.COMPLETED -> colors.success
                MissionSection.CANCELLED -> colors.danger
            }
            lazyColumn.item { MissionSectionHeader(section, missions, color) }
            lazyColumn.items(
                count = missions.size,
                key = { index -> missions[index].id },
            ) { index ->
                val mission = missions[index]
                MissionRow(
                    mission = mission,
                    onClick = { onNavigateToMission(mission.id) },
                    modifier = Modifier.padding(horizontal = DesignTokens.Spacing.lg),
                )
                Spacer(Modifier.height(DesignTokens.Spacing.xs))
            }
        }

        if (state.value.standaloneCMRs.isNotEmpty()) {
            lazyColumn.item { StandaloneCmrsHeader(colors, state) }
            // The list is captured once so the item count and the rows stay consistent.
            val standaloneCMRs = state.value.standaloneCMRs
            lazyColumn.items(
                count = standaloneCMRs.size,
                key = { index -> standaloneCMRs[index].id },
            ) { index ->
                val summary = standaloneCMRs[index]
                StandaloneCMRRow(
                    summary = summary,
                    onClick = { onNavigateToDeliveryNote(summary.id) },
                    onDelete = if (summary.status == "DRAFT") {
                        { cmrToDelete.value = summary }
                    } else {
                        null
                    },
                    modifier = Modifier.padding(horizontal = DesignTokens.Spacing.lg),
                )
                Spacer(Modifier.height(DesignTokens.Spacing.xs))
            }
        }

        lazyColumn.item { MissionListFooter() }
    }
}
