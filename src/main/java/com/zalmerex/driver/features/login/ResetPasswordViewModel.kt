/*
 * Holds the reset-password form state, seeded with a token from the screen's saved arguments, and
 * sends that token with the new password to the API. Each field setter clears any earlier error.
 * resetPassword runs only on a valid form, sets loading, awaits the call, and then records either
 * success or the failure message.
 */
package com.zalmerex.driver.features.login

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.ResetPasswordRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ResetPasswordViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val api: ApiEndpoints
) : ViewModel() {

    private val _state = MutableStateFlow(
        ResetPasswordUiState(token = savedStateHandle["token"] ?: "")
    )
    val state: StateFlow<ResetPasswordUiState> = _state.asStateFlow()

    fun updateNewPassword(value: String) {
        _state.update { it.copy(newPassword = value, error = null) }
    }

    fun updateConfirmPassword(value: String) {
        _state.update { it.copy(confirmPassword = value, error = null) }
    }

    fun resetPassword() {
        // An invalid form returns silently, without launching a coroutine or changing the state.
        if (!_state.value.isFormValid) return

        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                api.resetPassword(
                    ResetPasswordRequest(
                        token = _state.value.token,
                        newPassword = _state.value.newPassword
                    )
                )
                _state.update { it.copy(isLoading = false, success = true) }
            } catch (e: Exception) {
                // Any exception ends loading; "Erreur" is shown when it has no localized message.
                _state.update { it.copy(isLoading = false, error = e.localizedMessage ?: "Erreur") }
            }
        }
    }
}
