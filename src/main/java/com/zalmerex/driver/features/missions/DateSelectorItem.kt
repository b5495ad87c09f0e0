/*
 * Lazy-list item that shows the date bar for the date selected in UI state, forwards each pick to
 * the view model through a handler, and adds fixed spacing after it.
 */
package com.zalmerex.driver.features.missions

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalmerex.driver.ui.components.DateSelectorBar

@Composable
internal fun LazyItemScope.DateSelectorItem(
    viewModel: MissionListViewModel,
    state: State<MissionListUiState>
) {

    DateSelectorBar(
        selectedDate = state.value.selectedDate,
        onDateSelected = SelectDateFromBarHandler(viewModel)
    )
    // An 8 dp gap separates the bar from the next item.
    Spacer(modifier = Modifier.height(8.dp))
}
