/*
 * Shows a full-height bottom sheet where the driver chooses a fleet vehicle or types a plate and
 * brand, can add a trailer plate, and then starts a shift. Every value shown is read from
 * ShiftViewModel's state flow, and every input goes back as a view-model call. The sheet itself
 * keeps only the sheet state and the permission launcher. Starting takes two steps: the button
 * only launches a runtime permission request, and the launcher's callback closes the picker and
 * then calls startShift.
 */
package com.zalmerex.driver.features.home

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/**
 * onDismiss is wired only to the sheet's own dismiss request, such as a swipe down or a tap
 * outside. Closing after a start instead goes through viewModel.dismissVehiclePicker in the
 * permission callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VehiclePickerSheet(
    viewModel: ShiftViewModel,
    onDismiss: () -> Unit
) {
    // Delegated with by, so each emission of the state flow recomposes this sheet with the new
    // vehicles, toggles, text fields, loading flag and error.
    val state by viewModel.state.collectAsState()
    val colors = ZalmeRexThemeColors.colors
    // skipPartiallyExpanded = true opens the sheet straight to full height, so the list, trailer
    // row and start button appear without a half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The system asks for location (and, from Android 13, notifications) before the shift starts;
    // the shift starts whatever the answer, with GPS tracking only once location is granted.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        viewModel.dismissVehiclePicker()
        viewModel.startShift()
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = colors.cardSurface
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignTokens.Spacing.lg)
                .padding(bottom = DesignTokens.Spacing.xxxl),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.shift_vehicle_picker),
                color = colors.textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(DesignTokens.Spacing.lg))

            // With a fleet, this switch moves between picking a vehicle and typing its plate.
            if (state.vehicles.isNotEmpty()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = stringResource(R.string.shift_manual_entry), color = colors.textPrimary)
                    // The checked value the Switch passes in is ignored; toggleManualEntry flips
                    // the flag in the view model, and the switch then shows whatever
                    // state.useManualEntry becomes.
                    Switch(checked = state.useManualEntry, onCheckedChange = { viewModel.toggleManualEntry() })
                }
                Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
            }

            // Manual fields appear when the driver has switched to them or when there is no fleet.
            // For example, vehicles = [] with useManualEntry = false still shows the plate and
            // brand fields, and the switch above is hidden, so manual entry is the only path.
            if (state.useManualEntry || state.vehicles.isEmpty()) {
                // Manual plate entry
                OutlinedTextField(
                    value = state.manualPlate,
                    onValueChange = { viewModel.updateManualPlate(it) },
                    label = { Text(stringResource(R.string.cmr_form_plate)) },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )
                Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
                // The brand field is edited the same way as the plate: each keystroke goes to the
                // view model, and the field shows state.manualBrand as it comes back.
                OutlinedTextField(
                    value = state.manualBrand,
                    onValueChange = { viewModel.updateManualBrand(it) },
                    label = { Text(stringResource(R.string.shift_enter_brand)) },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )
            } else {
                // Vehicle list
                LazyColumn(
                    modifier = Modifier.weight(1f, fill = false),
                    verticalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.sm)
                ) {
                    // The list's weight(1f, fill = false) lets it take no more than the height
                    // left in the column. With a long fleet it scrolls instead of pushing the
                    // trailer row and button off the sheet, and with a short one it does not
                    // stretch. A card counts as selected when its id equals the id of
                    // state.selectedVehicle, not by object identity.
                    items(state.vehicles) { vehicle ->
                        val isSelected = state.selectedVehicle?.id == vehicle.id
                        // Tapping a card only records the choice through selectVehicle. A selected
                        // card gets a 10% alpha blue fill and a 2 dp blue border, and the others
                        // get the card surface colour and the default outlined border.
                        Card(
                            onClick = { viewModel.selectVehicle(vehicle) },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(DesignTokens.Radius.md),
                            colors = CardDefaults.cardColors(
                                containerColor = if (isSelected)
                                    colors.blue.copy(alpha = 0.1f)
                                else colors.cardSurface
                            ),
                            border = if (isSelected)
                                BorderStroke(2.dp, colors.blue)
                            else CardDefaults.outlinedCardBorder()
                        ) {
                            Row(
                                modifier = Modifier
                                    .padding(DesignTokens.Spacing.md)
                                    .fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.md)
                            ) {
                                // The truck icon switches to blue on the selected card, matching
                                // the border and the check mark further along the row.
                                Icon(
                                    Icons.Default.LocalShipping,
                                    contentDescription = null,
                                    tint = if (isSelected) colors.blue else colors.textSecondary,
                                    modifier = Modifier.size(28.dp)
                                )
                                // weight(1f) gives the text column the width left between the
                                // truck icon and the check mark, so long names take that space
                                // without pushing the check mark out of the row.
                                Column(modifier = Modifier.weight(1f)) {
                                    // listOfNotNull drops a missing brand or model before joining.
                                    // For example, brand B with model null renders as just B, with
                                    // no trailing space.
                                    Text(
                                        text = listOfNotNull(vehicle.brand, vehicle.model).joinToString(" "),
                                        color = colors.textPrimary,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                    Text(
                                        text = vehicle.plateNumber,
                                        color = colors.textSecondary,
                                        fontSize = 13.sp
                                    )
                                }
                                // The check mark is added only for the selected card, in the same
                                // blue as its border.
                                if (isSelected) {
                                    Icon(
                                        Icons.Default.CheckCircle,
                                        contentDescription = null,
                                        tint = colors.blue,
                                        modifier = Modifier.size(22.dp)
                                    )
                                }
                            }
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(DesignTokens.Spacing.lg))

            // Trailer toggle
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.shift_with_trailer),
                    color = colors.textPrimary
                )
                // Like the manual-entry switch, this one ignores the passed value and asks the
                // view model to flip withTrailer.
                Switch(
                    checked = state.withTrailer,
                    onCheckedChange = { viewModel.toggleTrailer() }
                )
            }

            // The trailer plate field is part of the layout only while withTrailer is true. This
            // sheet does not clear state.manualTrailerPlate when the switch is turned off.
            if (state.withTrailer) {
                Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
                OutlinedTextField(
                    value = state.manualTrailerPlate,
                    onValueChange = { viewModel.updateManualTrailerPlate(it) },
                    label = { Text(stringResource(R.string.shift_trailer_plate)) },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )
            }

            // The permission array is built with listOfNotNull and takeIf, so POST_NOTIFICATIONS
            // is left out below API level TIRAMISU (33). On API 31 the request holds the two
            // location permissions, and on API 34 it holds all three.
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.xl))

            // The button is disabled until canStartShift is true and while isLoading is true, so a
            // second tap cannot start the shift again while a start is in progress. After the
            // permission answer, the picker is closed before startShift is called.
            Button(
                onClick = {
                    permissionLauncher.launch(
                        listOfNotNull(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.POST_NOTIFICATIONS.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU }
                        ).toTypedArray()
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                enabled = state.canStartShift && !state.isLoading,
                shape = RoundedCornerShape(DesignTokens.Radius.md)
            ) {
                // While loading, the label is replaced by a 20 dp spinner that fits inside the 52
                // dp button. The spinner takes LocalContentColor so it uses the button's content
                // colour, which here is the disabled one because isLoading also disables the
                // button.
                if (state.isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = LocalContentColor.current,
                        strokeWidth = 2.dp
                    )
                } else {
                    Text(stringResource(R.string.shift_start_service))
                }
            }

            // Any non-null error is shown under the button as the raw string held in state, not a
            // string resource, and it takes up no space when there is no error.
            state.error?.let { error ->
                Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
                Text(
                    text = error,
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 13.sp
                )
            }
        }
    }
}
