/*
 * Drives the mission detail screen by loading one mission and its attachments from the API into a
 * single immutable UI state, exposed as a StateFlow. If the detail request fails, it falls back to
 * the cached mission. Each driver action follows the same path: it sets an in-progress flag, calls
 * the API, briefly shows a success message, then reloads the mission so the screen mirrors the
 * server. Status changes also keep the app-wide active mission id in step with this mission.
 */
package com.zalmerex.driver.features.missions

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmerex.driver.AppStateHolder
import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.MissionStatus
import com.zalmerex.driver.core.storage.CacheManager
import com.zalmerex.driver.features.home.OnboardingChecklistViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

@HiltViewModel
class MissionDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val api: ApiEndpoints,
    private val cacheManager: CacheManager,
    val okHttpClient: OkHttpClient,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Read once at construction from the "id" navigation argument; every request in this class
     * uses it.
     */
    private val missionId: String = savedStateHandle["id"] ?: ""

    /**
     * All writes go through update, so the reload, action and success-timer coroutines each change
     * only their own fields without overwriting the others.
     */
    private val _state = MutableStateFlow(MissionDetailUiState())
    val state: StateFlow<MissionDetailUiState> = _state.asStateFlow()

    init {
        // Loading starts as soon as the ViewModel is created, so the screen does not have to
        // trigger the first fetch.
        fetchMission()
    }

    /** Charge détail + pièces jointes en parallèle */
    fun fetchMission() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                // Attachment errors are turned into an empty list here, so they never reach the
                // outer catch; the mission still shows, just without attachments.
                val attachmentsDeferred = async {
                    try {
                        api.getMissionAttachments(missionId).data ?: emptyList()
                    } catch (_: Exception) {
                        emptyList()
                    }
                }
                // Called directly rather than in a second async: a failing child would cancel this
                // coroutine before the cache fallback below could run.
                val mission = api.getMissionDetail(missionId).data
                // Awaited only after the detail call, so both requests are in flight at the same
                // time.
                val attachments = attachmentsDeferred.await()
                _state.update { it.copy(mission = mission, attachments = attachments, isLoading = false) }
            } catch (e: Exception) {
                val cached = cacheManager.getCachedMission(missionId)
                _state.update {
                    it.copy(
                        mission = cached,
                        isLoading = false,
                        error = if (cached == null) e.localizedMessage else null
                    )
                }
            }
        }
    }

    fun startMission() {
        val msg = context.getString(R.string.mission_started)
        performAction("IN_TRANSIT", msg)
    }

    /** Confirmer le chargement (enlèvement) */
    fun confirmPickup() {
        viewModelScope.launch {
            _state.update { it.copy(isActionInProgress = true, error = null) }
            try {
                // Uses a dedicated endpoint rather than performAction, so the active mission id is
                // left unchanged.
                api.confirmPickup(missionId, mapOf("pickupDone" to true))
                showTemporarySuccess(context.getString(R.string.mission_pickup_confirmed))
                // fetchMission launches its own coroutine; the reload starts after the success
                // flag is already set.
                fetchMission()
            } catch (e: Exception) {
                _state.update { it.copy(isActionInProgress = false, error = e.localizedMessage) }
            }
        }
    }

    fun arriveAtDestination() {
        val msg = context.getString(R.string.mission_arrival_confirmed)
        performAction("ARRIVED", msg)
    }

    fun completeMission() {
        val msg = context.getString(R.string.mission_completed)
        // Runs only after the server accepts COMPLETED, so the onboarding checklist counts only
        // completed missions the server confirmed.
        performAction("COMPLETED", msg) {
            OnboardingChecklistViewModel.markMissionCompleted(context)
        }
    }

    fun cancelMission() {
        val msg = context.getString(R.string.mission_cancelled)
        performAction("CANCELLED", msg)
    }

    /** Valider une étape */
    fun markStop(stopId: String) {
        viewModelScope.launch {
            _state.update { it.copy(isActionInProgress = true) }
            try {
                api.markStop(missionId, stopId, mapOf("done" to true))
                showTemporarySuccess(context.getString(R.string.mission_stop_marked))
                fetchMission()
            } catch (e: Exception) {
                _state.update { it.copy(isActionInProgress = false, error = e.localizedMessage) }
            }
        }
    }

    /**
     * Shared path for status changes: sends the raw status string, updates the global active
     * mission, runs the optional hook, shows the message, then reloads.
     */
    private fun performAction(newStatus: String, successMsg: String, onSuccess: (() -> Unit)? = null) {
        viewModelScope.launch {
            _state.update { it.copy(isActionInProgress = true, error = null) }
            try {
                api.updateMissionStatus(missionId, mapOf("status" to newStatus))
                val status = MissionStatus.fromString(newStatus)
                when {
                    // There is no else branch, so other statuses leave the active id alone. For
                    // example, completing mission A while B is active keeps B.
                    status == MissionStatus.IN_TRANSIT || status == MissionStatus.ARRIVED ->
                        AppStateHolder.activeMissionId.value = missionId
                    (status == MissionStatus.COMPLETED || status == MissionStatus.CANCELLED) &&
                        AppStateHolder.activeMissionId.value == missionId ->
                        AppStateHolder.activeMissionId.value = null
                }
                onSuccess?.invoke()
                showTemporarySuccess(successMsg)
                fetchMission()
            } catch (e: Exception) {
                _state.update { it.copy(isActionInProgress = false, error = e.localizedMessage) }
            }
        }
    }

    private fun showTemporarySuccess(message: String) {
        // Clears the in-progress flag together with showing the message. The hide timer below runs
        // in its own coroutine, so the caller does not wait the 1500 ms.
        _state.update { it.copy(isActionInProgress = false, showSuccess = true, successMessage = message) }
        viewModelScope.launch {
            delay(1500)
            _state.update { it.copy(showSuccess = false) }
        }
    }

    /**
     * Lets the UI dismiss an error once it has been shown, without reloading.
     */
    fun clearError() {
        _state.update { it.copy(error = null) }
    }
}
