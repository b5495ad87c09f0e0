/*
 * Picks how merchandise is entered from the current UI state. When isDepotSeul is set, a tinted
 * panel shows only a fixed message. When the benne catalog is enabled and has entries,
 * BenneMerchandisePicker is shown. Otherwise a free-text field writes to setMerchandiseType. Below
 * this choice, the delivery note form slides in only for STANDARD missions.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.animation.AnimatedVisibility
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

@Composable
internal fun MerchandiseSectionContent(
    colors: ZalmeRexColors,
    viewModel: StandaloneDeliveryNoteViewModel,
    columnScope: ColumnScope,
    stateDelegate: State<StandaloneCMRUiState>,
) {
    val screenState = stateDelegate.value
	// The branches are checked in order, so isDepotSeul wins. For example, a state with
	// isDepotSeul true and three benne merchandises still shows only the panel.
	if (screenState.isDepotSeul) {

                    // The panel tints the brand colour to 8% alpha, so it reads as an information
                    // box rather than an input.
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        color = colors.brand.copy(alpha = 0.08f)
                    ) {

                        Text(
                            text = stringResource(R.string.delivery_merchandise),
                            modifier = Modifier.padding(16.dp),
                            style = MaterialTheme.typography.bodyMedium,
                            color = colors.textSecondary
                        )
                    }
                } else if (screenState.showBenneCatalog && !screenState.benneMerchandises.isEmpty()) {

                    // This branch runs only when showBenneCatalog is true and the list is not
                    // empty. An enabled but empty catalog falls through to the text field.
                    BenneMerchandisePicker(
                        state = screenState,
                        model = viewModel
                    )
                } else {

                    OutlinedTextField(
                        value = screenState.merchandiseType,
                        onValueChange = viewModel::setMerchandiseType,
                        modifier = Modifier.fillMaxWidth(),
                        label = {
                            Text(
                                text = stringResource(R.string.cmr_form_merchandise_nature)
                            )
                        },
                        singleLine = true,
                        colors = formTextFieldColors()
                    )
                }

                // Calling AnimatedVisibility on the passed column scope gives vertical expand and
                // shrink animations. The check is an exact, case-sensitive string match, so any
                // other mission type, including a lowercase one, hides the form.
                columnScope.AnimatedVisibility(
                    visible = screenState.missionType == "STANDARD"
                ) {
                    DeliveryNoteFormContent(viewModel, stateDelegate)
                }
}
