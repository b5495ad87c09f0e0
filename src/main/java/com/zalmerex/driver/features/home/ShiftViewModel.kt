/*
 * Drives the driver's shift screen by holding one ShiftUiState in a StateFlow and changing it from
 * the server's shift endpoints and from vehicle picker input. On creation it loads the current
 * shift, maps its status, and then starts or stops both an elapsed-time ticker and the location
 * foreground service to match. Starting a shift runs through prepareToStart, which resets the
 * picker and loads fleet vehicles and trailers, then the selection setters, then startShift, which
 * builds the request from a snapshot of that state. Pause, resume and end call the server first
 * and change status, ticker and location service only after the call succeeds. Each shift action
 * records itself so that retryLastAction can run it again.
 */
package com.zalmerex.driver.features.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmerex.driver.core.extensions.DateFormatters
import com.zalmerex.driver.core.extensions.tickerFlow
import com.zalmerex.driver.core.location.LocationForegroundService
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.StartShiftRequest
import com.zalmerex.driver.core.network.Trailer
import com.zalmerex.driver.core.network.Vehicle
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ShiftViewModel @Inject constructor(
    private val api: ApiEndpoints,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Single source of UI state; every change goes through update so concurrent coroutines copy
     * from the latest value.
     */
    private val _state = MutableStateFlow(ShiftUiState())
    val state: StateFlow<ShiftUiState> = _state.asStateFlow()

    /**
     * Holds the running ticker, so startTimer can tell one is active and stopTimer can cancel it.
     */
    private var timerJob: Job? = null
    // The shift action that retryLastAction runs again after an error.
    private var lastAction: () -> Unit = {}

    /**
     * Loads the server's shift as soon as the view model exists, so a shift that is already
     * running or paused is picked up again after the screen is recreated.
     */
    init {
        fetchCurrentShift()
    }

    fun fetchCurrentShift() {
        viewModelScope.launch {
            try {
                val resp = api.getShiftCurrent()
                val data = resp.data
                val shift = data?.shift
                // Any other value maps to OFFLINE, including a null response body. For example,
                // data == null gives OFFLINE with shift null and autoDisconnected false, which
                // stops the ticker and the location service.
                val status = when (data?.status) {
                    "ONLINE" -> ShiftStatus.ONLINE
                    "PAUSED" -> ShiftStatus.PAUSED
                    else -> ShiftStatus.OFFLINE
                }
                val autoDisc = data?.autoDisconnected == true
                _state.update {
                    it.copy(
                        currentShift = shift,
                        shiftStatus = status,
                        autoDisconnected = autoDisc
                    )
                }
                // A PAUSED shift keeps the elapsed-time ticker running but not location updates;
                // OFFLINE (ended or auto-disconnected) stops both.
                if (status == ShiftStatus.OFFLINE) stopTimer() else startTimer()
                if (status == ShiftStatus.ONLINE) LocationForegroundService.start(context)
                else LocationForegroundService.stop(context)
            } catch (e: Exception) {
                // Recorded only on failure, unlike the shift actions, which record themselves
                // before their call.
                lastAction = ::fetchCurrentShift
                _state.update { it.copy(error = e.localizedMessage ?: "Erreur") }
            }
        }
    }

    /**
     * Clears every earlier picker choice and any error, so a new shift never reuses a stale
     * vehicle or plate.
     */
    fun prepareToStart() {
        _state.update {
            it.copy(
                showVehiclePicker = true,
                selectedVehicle = null,
                selectedTrailer = null,
                manualPlate = "",
                manualBrand = "",
                manualTrailerPlate = "",
                useManualEntry = false,
                withTrailer = false,
                error = null
            )
        }
        // Runs after the reset, so the fleet load may then switch useManualEntry back to true.
        fetchFleet()
    }

    fun dismissVehiclePicker() {
        _state.update { it.copy(showVehiclePicker = false) }
    }

    fun selectVehicle(vehicle: Vehicle) {
        // Picking a fleet vehicle leaves manual entry, so startShift builds its request from the
        // fleet branch.
        _state.update { it.copy(selectedVehicle = vehicle, useManualEntry = false) }
    }

    fun updateManualPlate(value: String) {
        _state.update { it.copy(manualPlate = value) }
    }

    fun updateManualBrand(value: String) {
        _state.update { it.copy(manualBrand = value) }
    }

    fun updateManualTrailerPlate(value: String) {
        _state.update { it.copy(manualTrailerPlate = value) }
    }

    /**
     * Clearing selectedVehicle here means the two sources never both hold a vehicle when the mode
     * flips.
     */
    fun toggleManualEntry() {
        _state.update {
            it.copy(
                useManualEntry = !it.useManualEntry,
                selectedVehicle = null
            )
        }
    }

    fun toggleTrailer() {
        _state.update { it.copy(withTrailer = !it.withTrailer) }
    }

    fun selectTrailer(trailer: Trailer) {
        _state.update { it.copy(selectedTrailer = trailer) }
    }

    private fun fetchFleet() {
        viewModelScope.launch {
            try {
                // Both requests start before either is awaited, so the vehicle list and the
                // trailer list load at the same time.
                val carsDeferred = async { api.getFleet() }
                val trailersDeferred = async { api.getTrailers() }
                val carsResp = carsDeferred.await()
                val vehicles = carsResp.data ?: emptyList()
                val trailersResp = trailersDeferred.await()
                val trailers = trailersResp.data ?: emptyList()
                _state.update { it.copy(vehicles = vehicles, trailers = trailers) }

                // No fleet vehicles available: fall back to manual entry
                if (vehicles.isEmpty()) {
                    _state.update { it.copy(useManualEntry = true) }
                }
            } catch (e: Exception) {
                // If either list fails to load, the picker falls back to manual entry.
                _state.update { it.copy(useManualEntry = true) }
            }
        }
    }

    fun startShift() {
        lastAction = ::startShift
        // Snapshot taken before launching, so the request uses the picker values from the moment
        // of the call.
        val s = _state.value
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                // Blank manual brand and blank trailer plates are sent as null. The trailer plate
                // goes out only when withTrailer is set.
                val request = if (s.useManualEntry) {
                    StartShiftRequest(
                        vehicleId = null,
                        vehiclePlate = s.manualPlate,
                        vehicleBrand = s.manualBrand.ifBlank { null },
                        trailerId = null,
                        trailerPlate = if (s.withTrailer && s.manualTrailerPlate.isNotBlank()) s.manualTrailerPlate else null
                    )
                } else {
                    StartShiftRequest(
                        vehicleId = s.selectedVehicle?.id,
                        vehiclePlate = s.selectedVehicle?.plateNumber,
                        vehicleBrand = s.selectedVehicle?.brand,
                        trailerId = s.selectedTrailer?.id,
                        trailerPlate = if (s.withTrailer) s.selectedTrailer?.plateNumber ?: s.manualTrailerPlate.ifBlank { null } else null
                    )
                }
                val resp = api.startShift(request)
                _state.update {
                    it.copy(
                        currentShift = resp.shift,
                        shiftStatus = ShiftStatus.ONLINE,
                        isLoading = false,
                        autoDisconnected = false,
                        showResumedToast = resp.resumed == true,
                        showVehiclePicker = false
                    )
                }
                // Safe to call if a ticker already runs, because startTimer returns early while
                // timerJob is active.
                startTimer()
                LocationForegroundService.start(context)

                // Re-reads the server state after the optimistic ONLINE update, which can replace
                // currentShift and status with the server's view.
                fetchCurrentShift()

                // Reached only when startShift and the state updates did not throw, so the
                // onboarding flag marks a shift that really started.
                markShiftStarted()
            } catch (e: Exception) {
                _state.update { it.copy(isLoading = false, error = e.localizedMessage ?: "Erreur") }
            }
        }
    }

    fun pauseShift() {
        lastAction = ::pauseShift
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            try {
                api.pauseShift()
                // The ticker is left running while paused. Only location updates stop.
                _state.update { it.copy(shiftStatus = ShiftStatus.PAUSED, isLoading = false) }
                LocationForegroundService.stop(context)
            } catch (e: Exception) {
                _state.update { it.copy(isLoading = false, error = e.localizedMessage) }
            }
        }
    }

    fun resumeShift() {
        lastAction = ::resumeShift
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            try {
                api.resumeShift()
                _state.update {
                    it.copy(
                        shiftStatus = ShiftStatus.ONLINE,
                        isLoading = false,
                        autoDisconnected = false,
                        showResumedToast = true
                    )
                }
                // The ticker is not restarted here because pauseShift never stopped it.
                LocationForegroundService.start(context)
            } catch (e: Exception) {
                _state.update { it.copy(isLoading = false, error = e.localizedMessage) }
            }
        }
    }

    fun endShift() {
        lastAction = ::endShift
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            try {
                api.endShift()
                // Clears the shift and resets the displayed time. The ticker is cancelled right
                // after with no suspension in between, so a tick cannot write a new time over the
                // reset.
                _state.update {
                    it.copy(
                        currentShift = null,
                        shiftStatus = ShiftStatus.OFFLINE,
                        isLoading = false,
                        autoDisconnected = false,
                        elapsedTime = "00:00:00"
                    )
                }
                stopTimer()
                LocationForegroundService.stop(context)
            } catch (e: Exception) {
                _state.update { it.copy(isLoading = false, error = e.localizedMessage) }
            }
        }
    }

    fun dismissResumedToast() {
        _state.update { it.copy(showResumedToast = false) }
    }

    fun clearError() {
        _state.update { it.copy(error = null) }
    }

    /**
     * Runs whatever lastAction holds. Before any action is recorded it is a no-op. Because actions
     * record themselves whether they succeed or fail, calling this after a successful pause would
     * pause again.
     */
    fun retryLastAction() {
        clearError()
        lastAction()
    }

    /** The auto-disconnect banner's resume: hides the banner and opens the picker for a new shift. */
    fun clearAutoDisconnected() {
        // prepareToStart does not touch autoDisconnected, so the banner is cleared here first.
        _state.update { it.copy(autoDisconnected = false) }
        prepareToStart()
    }

    private fun startTimer() {
        // Guard against a second ticker when fetchCurrentShift and startShift both start the
        // timer.
        if (timerJob?.isActive == true) return
        timerJob = viewModelScope.launch {
            tickerFlow(1000L).collect {
                // startedAt is read again on every tick, so a currentShift replaced by a fetch is
                // reflected at the next tick. A null shift passes null to the formatter.
                val startedAt = _state.value.currentShift?.startedAt
                _state.update { st ->
                    st.copy(elapsedTime = DateFormatters.elapsedTime(startedAt))
                }
            }
        }
    }

    private fun stopTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    private fun markShiftStarted() {
        // The flag goes into the "onboarding" preferences file. apply() writes it to disk
        // asynchronously.
        context.getSharedPreferences("onboarding", Context.MODE_PRIVATE)
            .edit().putBoolean("has_started_shift", true).apply()
    }

    override fun onCleared() {
        super.onCleared()
        // viewModelScope is cancelled on clear anyway; this also resets timerJob to null.
        stopTimer()
    }
}
