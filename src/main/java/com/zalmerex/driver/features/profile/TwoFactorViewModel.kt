/*
 * Drives a two-factor authentication flow through one StateFlow of TwoFactorUiState that the
 * screens observe. setup fetches a secret, the user types a six-digit code, and verify submits it
 * and moves the step to SUCCESS, while disable sends a password and reports back through a
 * callback. Each network call first sets its loading flag and clears error, then stores a message
 * on failure instead of throwing. setup runs only when called, and goToVerify changes only the
 * step.
 */
package com.zalmerex.driver.features.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.TwoFactorDisableRequest
import com.zalmerex.driver.core.network.TwoFactorVerifyRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TwoFactorViewModel @Inject constructor(
    private val api: ApiEndpoints
) : ViewModel() {

    private val _state = MutableStateFlow(TwoFactorUiState())
    val state: StateFlow<TwoFactorUiState> = _state.asStateFlow()

    /**
     * Requested by the setup screen, not at creation: the profile's disable dialog uses this
     * view model too and must not start a new setup.
     */
    fun setup() = viewModelScope.launch {
        _state.update { it.copy(isLoading = true, error = null) }
        try {
            val resp = api.setup2FA()
            // A missing data or secret leaves secret empty and still clears loading, with no error
            // set.
            _state.update { it.copy(secret = resp.data?.secret ?: "", isLoading = false) }
        } catch (e: Exception) {
            _state.update { it.copy(isLoading = false, error = e.localizedMessage) }
        }
    }

    fun updateVerificationCode(v: String) {
        // Input over six characters or with a non-digit is ignored and the old code stays, so
        // "12a" changes nothing, while an empty string passes and clears the field.
        if (v.length <= 6 && v.all { it.isDigit() }) {
            _state.update { it.copy(verificationCode = v, error = null) }
        }
    }

    fun goToVerify() = _state.update { it.copy(step = TwoFactorStep.VERIFY) }

    fun verify() {
        val code = _state.value.verificationCode
        // The check runs before launching, so a short code starts no request and sets no error.
        if (code.length != 6) return
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                api.verify2FA(TwoFactorVerifyRequest(code))
                _state.update { it.copy(step = TwoFactorStep.SUCCESS, isLoading = false) }
            } catch (e: Exception) {
                // Any failure shows this fixed message and empties the code so it must be retyped.
                _state.update { it.copy(isLoading = false, error = "Code invalide", verificationCode = "") }
            }
        }
    }

    fun updateDisablePassword(v: String) = _state.update { it.copy(disablePassword = v) }

    fun disable(onDisabled: () -> Unit) {
        viewModelScope.launch {
            _state.update { it.copy(isDisabling = true, error = null) }
            try {
                api.disable2FA(TwoFactorDisableRequest(_state.value.disablePassword))
                _state.update { it.copy(isDisabling = false, disablePassword = "") }
                // Runs only after a successful call and after the password is cleared, and is
                // never called on failure.
                onDisabled()
            } catch (e: Exception) {
                _state.update { it.copy(isDisabling = false, error = e.localizedMessage) }
            }
        }
    }
}
