/*
 * Lazy-list item that shows the filter chips for the filter selected in UI state and sends each
 * new selection to the view model through SelectFilterHandler.
 */
package com.zalmerex.driver.features.missions

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.FilterChipsItem(
    viewModel: MissionListViewModel,
    state: State<MissionListUiState>
) {

    FilterChipsRow(
        selectedFilter = state.value.selectedFilter,
        onFilterSelected = SelectFilterHandler(viewModel)
    )
    // The 12 dp gap after the chips is larger than the 8 dp used under the date bar.
    Spacer(modifier = Modifier.height(12.dp))
}
