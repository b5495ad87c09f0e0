/*
 * Keeps the forgot-password form state and posts the typed email to the forgot-password endpoint.
 */
package com.zalmerex.driver.features.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.ForgotPasswordRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    private val api: ApiEndpoints
) : ViewModel() {

    private val _state = MutableStateFlow(ForgotPasswordUiState())
    val state: StateFlow<ForgotPasswordUiState> = _state.asStateFlow()

    fun updateEmail(value: String) {
        _state.update { it.copy(email = value, error = null) }
    }

    fun send() {
        // A blank email returns before any state change, so "   " sends nothing and shows no
        // error.
        if (_state.value.email.isBlank()) return

        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                api.forgotPassword(ForgotPasswordRequest(email = _state.value.email.trim()))
                _state.update { it.copy(isLoading = false, sent = true) }
            } catch (e: Exception) {
                // Any failure clears loading and leaves sent false, so the screen keeps the form
                // and shows the message.
                _state.update { it.copy(isLoading = false, error = e.localizedMessage ?: "Erreur") }
            }
        }
    }
}
