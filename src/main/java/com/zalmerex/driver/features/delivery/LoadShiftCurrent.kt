/*
 * Prefills vehicle and trailer plates from the current shift and keeps the shift's own plates in
 * state.
 */
package com.zalmerex.driver.features.delivery

import kotlinx.coroutines.flow.update

internal suspend fun loadShiftCurrent(viewModel: StandaloneDeliveryNoteViewModel) {
    try {
        // A null trailer plate gives hasTrailer false and an empty trailer field; a null shift
        // changes nothing.
        val r = viewModel.api.getShiftCurrent(); val shift = r.data?.shift
        // Only a running shift prefills the plates
        if (shift != null && shift.status in listOf("ONLINE","PAUSED","ACTIVE")) viewModel._state.update { it.copy(vehiclePlate = shift.vehiclePlate.orEmpty(), hasTrailer = shift.trailerPlate != null, trailerPlate = shift.trailerPlate.orEmpty(), shiftVehiclePlate = shift.vehiclePlate, shiftTrailerPlate = shift.trailerPlate) }
    } catch (e: Exception) {}
}
