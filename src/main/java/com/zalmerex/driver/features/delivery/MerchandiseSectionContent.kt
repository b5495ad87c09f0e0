package com.zalmerex.driver.features.delivery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.ZalmeRexColors

/**
 * Draws the merchandise part of the standalone delivery note from the current UI state. It takes
 * the ColumnScope so the animated block below can use the column's own AnimatedVisibility.
 */
internal class MerchandiseSectionContent(
    private val swiftColors: ZalmeRexColors,
    private val viewModel: StandaloneDeliveryNoteViewModel,
    private val columnScope: ColumnScope,
    private val stateDelegate: State<StandaloneCMRUiState>,
): @Composable () -> Unit {
    /**
     * Reads the State on each access, so every composition sees the latest value and is subscribed
     * to its changes.
     */
    private val screenState: StandaloneCMRUiState
        get() = stateDelegate.value

	@Composable
	override fun invoke() {
		// The branches are exclusive. The catalog picker appears only when it is enabled and has
		// entries; otherwise the user falls back to free text.
		if (screenState.isDepotSeul) {

                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(8.dp),
                            color = swiftColors.brand.copy(alpha = 0.08f)
                        ) {

                            Text(
                                text = stringResource(R.string.delivery_merchandise),
                                modifier = Modifier.padding(16.dp),
                                style = MaterialTheme.typography.bodyMedium,
                                color = swiftColors.textSecondary
                            )
                        }
                    } else if (screenState.showBenneCatalog && !screenState.benneMerchandises.isEmpty()) {

                        BenneMerchandisePicker(
                            state = screenState,
                            viewModel = viewModel
                        )
                    } else {

                        // This is a controlled field. Typed text shows only after
                        // setMerchandiseType updates the state.
                        OutlinedTextField(
                            value = screenState.merchandiseType,
                            onValueChange = viewModel::setMerchandiseType,
                            modifier = Modifier.fillMaxWidth(),
                            label = {
                                Text(
                                    text = stringResource(R.string.delivery_type_merchandise)
                                )
                            },
                            singleLine = true,
                            colors = formTextFieldColors()
                        )
                    }

                    // The match is exact and case-sensitive. It applies whichever merchandise
                    // branch ran above.
                    columnScope.AnimatedVisibility(
                        visible = screenState.missionType == "STANDARD"
                    ) {

                        Column {

                            StandaloneDeliveryNoteWeightsSection(
                                netWeight = screenState.netWeight,
                                grossWeight = screenState.grossWeight,
                                onNetWeightChange = viewModel::setNetWeight,
                                onGrossWeightChange = viewModel::setGrossWeight
                            )

                            // Weights show for every "STANDARD" mission. The fiscal fields also
                            // need vatScheme to be exactly "STANDARD".
                            if (screenState.vatScheme == "STANDARD") {
                                StandaloneDeliveryNoteFiscalSection(
                                    screenState = screenState,
                                    viewModel = viewModel
                                )
                            }
                        }
                    }
	}
}
