/*
 * Immutable state for the shift screen: the active shift, timer text, loading and error flags, and
 * the vehicle and trailer choices, picked or typed.
 */
package com.zalmerex.driver.features.home

import com.zalmerex.driver.core.network.ShiftData
import com.zalmerex.driver.core.network.Trailer
import com.zalmerex.driver.core.network.Vehicle

data class ShiftUiState(
    val currentShift: ShiftData? = null,
    val shiftStatus: ShiftStatus = ShiftStatus.OFFLINE,
    val elapsedTime: String = "00:00:00",
    val isLoading: Boolean = false,
    val error: String? = null,
    val autoDisconnected: Boolean = false,
    val showResumedToast: Boolean = false,
    val vehicles: List<Vehicle> = emptyList(),
    val trailers: List<Trailer> = emptyList(),
    val selectedVehicle: Vehicle? = null,
    val selectedTrailer: Trailer? = null,
    val manualPlate: String = "",
    val manualBrand: String = "",
    val manualTrailerPlate: String = "",
    val useManualEntry: Boolean = false,
    val withTrailer: Boolean = false,
    val showVehiclePicker: Boolean = false
) {

    /**
     * Example: with no selected vehicle, manual entry on and manualPlate blank, this is false.
     */
    val canStartShift: Boolean
        get() = selectedVehicle != null || (useManualEntry && manualPlate.isNotBlank())
    /**
     * The active shift's plate takes precedence over the picked vehicle.
     */
    val vehicleDisplay: String?
        get() = currentShift?.vehiclePlate ?: selectedVehicle?.plateNumber
    /**
     * Reads only the active shift, so a selected trailer shows nothing before the shift starts.
     */
    val trailerDisplay: String?
        get() = currentShift?.trailerPlate
}
