/*
 * Draws the header for the standalone delivery-note list, taking its count from the current UI
 * state.
 */
package com.zalmerex.driver.features.missions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.zalmerex.driver.ui.theme.ZalmeRexColors

@Composable
internal fun LazyItemScope.CmrSectionHeaderItem(
    colors: ZalmeRexColors,
    state: State<MissionListUiState>
) {
    SectionHeader(
        title = "CMR autonomes",
        count = state.value.standaloneCMRs.size,
        color = colors.textSecondary
    )
}
