/*
 * Builds the delivery type picker, which starts with a two-option segmented row that sets the
 * mission type through the view model. Below it, an animated column of three benne type buttons
 * appears while the state's isBenne flag is set. Every choice is a plain string that is compared
 * against state for highlighting and sent back through a setter, so the literal used in each
 * comparison and its matching update must stay identical. Because the function extends
 * ColumnScope, it can only be called inside a Column.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.DesignTokens

/** Top-level content column body (segmented buttons + conditional benne type). */
@Composable
internal fun ColumnScope.DeliveryNoteColumnContent(
    state: State<StandaloneCMRUiState>,
    viewModel: StandaloneDeliveryNoteViewModel
) {
    SingleChoiceSegmentedButtonRow(
        modifier = Modifier.fillMaxWidth()
    ) {
        BenneTypeSegments(state, viewModel)
    }
    // Visibility follows isBenne rather than missionType directly. The ColumnScope overload of
    // AnimatedVisibility fades and expands the buttons in and shrinks them out by default.
    AnimatedVisibility(visible = state.value.isBenne) {
        Column(
            modifier = Modifier.padding(top = DesignTokens.Spacing.md),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A button is highlighted only when benneType equals its literal exactly, so any other
            // value leaves all three unselected.
            BenneTypeButton(
                icon = Icons.Filled.ArrowDownward,
                title = stringResource(R.string.benne_depot_seul),
                subtitle = stringResource(R.string.benne_depot_seul_desc_full),
                isSelected = state.value.benneType == "DEPOT_SEUL",
                onClick = { viewModel.setBenneType("DEPOT_SEUL") }
            )
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
            BenneTypeButton(
                icon = Icons.Filled.SwapVert,
                title = stringResource(R.string.benne_depot_reprise),
                subtitle = stringResource(R.string.benne_depot_reprise_desc_full),
                isSelected = state.value.benneType == "DEPOT_REPRISE",
                onClick = { viewModel.setBenneType("DEPOT_REPRISE") }
            )
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
            BenneTypeButton(
                icon = Icons.Filled.ArrowUpward,
                title = stringResource(R.string.benne_reprise_seule),
                subtitle = stringResource(R.string.benne_reprise_seule_desc_full),
                isSelected = state.value.benneType == "REPRISE_SEULE",
                onClick = { viewModel.setBenneType("REPRISE_SEULE") }
            )
        }
    }
}

/**
 * Each pair holds the mission type string sent to setMissionType and its label resource. A segment
 * is selected only on an exact string match, so an unrecognised missionType selects neither.
 */
@Composable
private fun SingleChoiceSegmentedButtonRowScope.BenneTypeSegments(state: State<StandaloneCMRUiState>, viewModel: StandaloneDeliveryNoteViewModel) {
    // itemShape takes the index and a hard-coded count of 2, so STANDARD at index 0 gets the
    // leading shape and BENNE at index 1 the trailing one. Adding an option therefore means
    // updating the count as well.
    listOf("STANDARD" to R.string.delivery_type_standard, "BENNE" to R.string.delivery_type_benne).forEachIndexed { i, (type, label) ->
        SegmentedButton(
            selected = state.value.missionType == type,
            onClick = { viewModel.setMissionType(type) },
            shape = SegmentedButtonDefaults.itemShape(i, 2)
        ) { Text(stringResource(label)) }
    }
}
