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
        _state.value = _state.value.copy(selectedDate = date)
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true)
            try {
                // The same value for "from" and "to" limits results to one calendar day of
                // deliveryAt.
                val dateStr = DateFormatters.toIso(_state.value.selectedDate)
                val resp = api.getDeliveryNotes(
                    mapOf(
                        "from" to dateStr,
                        "to" to dateStr,
                        "limit" to "100",
                        "status" to "DELIVERED",
                        "dateField" to "deliveryAt"
                    )
                )
                _state.value = _state.value.copy(
                    notes = resp.data ?: emptyList(),
                    isLoading = false
                )
            } catch (e: Exception) {
                // On failure, the previously loaded notes stay visible.
                _state.value = _state.value.copy(isLoading = false)
            }
        }
    }
}
