package com.zalmerex.driver.features.delivery

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zalmerex.driver.R

/**
 * Free-text shipper name input, used when the shipper is entered manually.
 */
internal class ShipperNameField(
    private val viewModel: StandaloneDeliveryNoteViewModel,
    private val stateDelegate: State<StandaloneCMRUiState>,
): @Composable () -> Unit {
    private val screenState: StandaloneCMRUiState
        get() = stateDelegate.value

	@Composable
	override fun invoke() {
		// The value comes only from state, so the text changes once setShipperName updates
		// shipperName. A new callback wrapper is passed on each composition.
		OutlinedTextField(
        value = screenState.shipperName,
        onValueChange = ShipperNameFunction(viewModel),
        modifier = Modifier.fillMaxWidth(),
        label = {
            Text(
                text = stringResource(R.string.delivery_shipper_name)
            )
        },
        singleLine = true,
        colors = formTextFieldColors()
    )
	}
}
