package com.zalmerex.driver.features.delivery

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmerex.driver.core.extensions.DateFormatters
import com.zalmerex.driver.core.network.ApiEndpoints
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DeliveryNoteListViewModel @Inject constructor(
    private val api: ApiEndpoints
) : ViewModel() {

    private val _state = mutableStateOf(DeliveryNoteListUiState())
    val state: State<DeliveryNoteListUiState> = _state

    init { refresh() }

    fun selectDate(date: LocalDate) {
        // The notes of the previous date are not kept under the new one.
        _state.value = _state.value.copy(selectedDate = date, notes = emptyList())
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null)
            // A reply for a date no longer selected is dropped, whichever order the replies come in.
            val date = _state.value.selectedDate
            try {
                // The same value for "from" and "to" limits results to one calendar day of
                // deliveryAt.
                val dateStr = DateFormatters.toIso(date)
                val resp = api.getDeliveryNotes(
                    mapOf(
                        "from" to dateStr,
                        "to" to dateStr,
                        "limit" to "100",
                        "status" to "DELIVERED",
                        "dateField" to "deliveryAt"
                    )
                )
                if (date != _state.value.selectedDate) return@launch
                _state.value = _state.value.copy(
                    notes = resp.data ?: emptyList(),
                    isLoading = false
                )
            } catch (e: Exception) {
                if (date != _state.value.selectedDate) return@launch
                // On failure, the notes already loaded for this date stay visible with the error.
                _state.value = _state.value.copy(isLoading = false, error = e.localizedMessage)
            }
        }
    }
}
