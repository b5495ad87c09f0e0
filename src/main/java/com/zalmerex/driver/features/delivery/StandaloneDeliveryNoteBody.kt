/*
 * Renders the vehicle and trailer part of the standalone delivery note form from a State holding
 * StandaloneCMRUiState, and sends every edit back to StandaloneDeliveryNoteViewModel. It picks one
 * of three vehicle inputs: a read-only card when there is a shift vehicle, a dropdown when the
 * vehicle list is non-empty, and a free-text plate field otherwise. Below that, a switch sets
 * hasTrailer, and the trailer plate field animates in only while that flag is true. Each use reads
 * stateDelegate.value during composition, so Compose redraws the parts that depend on it when the
 * view model publishes a new state.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.Vehicle
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexColors

@Composable
internal fun StandaloneDeliveryNoteBody(
    colors: ZalmeRexColors,
    viewModel: StandaloneDeliveryNoteViewModel,
    column: ColumnScope,
    stateDelegate: State<StandaloneCMRUiState>,
) {
    // Shift vehicle is shown as-is; otherwise pick from the list or type the plate manually.
    if (stateDelegate.value.hasShiftVehicle) {
        // The shift vehicle cannot be edited here; the card only shows shiftVehiclePlate on a
        // faint tint of the brand colour at 8% alpha.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = colors.brand.copy(alpha = 0.08f),
        ) { StandaloneDeliveryNoteShiftVehicleContent(colors, stateDelegate) }
    } else if (stateDelegate.value.vehicles.isNotEmpty()) {
        val label = stringResource(R.string.delivery_vehicle)
        val vehiclePlate = stateDelegate.value.vehiclePlate
        val vehicles: Iterable<Vehicle> =
            stateDelegate.value.vehicles
        // Labels keep the order of vehicles, so the Int handed back by the picker can index
        // straight into the same list; a plate "X1" with brand "B" shows "X1 - B", and a null
        // brand shows "X1" alone.
        val items =
            vehicles.map { vehicle ->
                vehicle.plateNumber + (vehicle.brand?.let { " - $it" } ?: "")
            }
        // The picker is given the stored plate as its current value rather than a label from
        // items.
        DropdownPicker(
            label,
            vehiclePlate,
            items,
            StandaloneDeliveryNoteVehicleSelected(viewModel, stateDelegate),
        )
    } else {
        val vehiclePlate = stateDelegate.value.vehiclePlate
        OutlinedTextField(
            value = vehiclePlate,
            onValueChange = StandaloneDeliveryNotePlateChanged(viewModel),
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.delivery_vehicle)) },
            singleLine = true,
            colors = formTextFieldColors(),
        )
    }

    // The small spacer separates whichever vehicle input was chosen from the trailer card.
    Spacer(Modifier.height(DesignTokens.Spacing.sm))
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = colors.screenBackground,
    ) { StandaloneDeliveryNoteFormContent(colors, viewModel, stateDelegate) }

    // Calling AnimatedVisibility inside the column scope selects its ColumnScope overload, whose
    // default animation expands and collapses vertically.
    with(column) {
        AnimatedVisibility(visible = stateDelegate.value.hasTrailer) {
            StandaloneDeliveryNoteTrailerContent(viewModel, stateDelegate)
        }
    }
}

/**
 * The list is read through state.value when the callback fires, not when it is built, so the index
 * is resolved against the current vehicles; only plateNumber is stored and the brand is dropped.
 */
private fun StandaloneDeliveryNoteVehicleSelected(viewModel: StandaloneDeliveryNoteViewModel, state: State<StandaloneCMRUiState>): (Int) -> Unit =
    { viewModel.setVehiclePlate(state.value.vehicles[it].plateNumber) }

/**
 * Each keystroke is passed unchanged to setVehiclePlate.
 */
private fun StandaloneDeliveryNotePlateChanged(viewModel: StandaloneDeliveryNoteViewModel): (String) -> Unit = viewModel::setVehiclePlate

@Composable
private fun StandaloneDeliveryNoteShiftVehicleContent(colors: ZalmeRexColors, state: State<StandaloneCMRUiState>) {
    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // A null shiftVehiclePlate shows as empty text, and weight(1f) pushes the status badge to
        // the right edge.
        Text(state.value.shiftVehiclePlate.orEmpty(), Modifier.weight(1f), color = colors.textPrimary, fontWeight = FontWeight.SemiBold)
        Surface(shape = RoundedCornerShape(50), color = colors.successLight) { ShiftActiveLabel(colors) }
    }
}

@Composable
private fun StandaloneDeliveryNoteFormContent(colors: ZalmeRexColors, viewModel: StandaloneDeliveryNoteViewModel, state: State<StandaloneCMRUiState>) {
    Row(Modifier.padding(horizontal = 12.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.cmr_form_trailer), Modifier.weight(1f), color = colors.textPrimary)
        // The switch shows the stored hasTrailer value, so the trailer field below appears only
        // after the view model updates the state.
        Switch(checked = state.value.hasTrailer, onCheckedChange = viewModel::setHasTrailer)
    }
}

@Composable
private fun StandaloneDeliveryNoteTrailerContent(viewModel: StandaloneDeliveryNoteViewModel, state: State<StandaloneCMRUiState>) {
    // The top padding separates this field from the switch card above it.
    OutlinedTextField(
        value = state.value.trailerPlate,
        onValueChange = viewModel::setTrailerPlate,
        modifier = Modifier.fillMaxWidth().padding(top = DesignTokens.Spacing.sm),
        label = { Text(stringResource(R.string.cmr_form_trailer_plate)) },
        singleLine = true,
        colors = formTextFieldColors(),
    )
}
