/*
 * Drives the login screen through one LoginUiState in a StateFlow that the UI observes and changes
 * via the input methods. login and loginWithBiometrics both call AuthManager.login in
 * viewModelScope, set isLoading around the call, and map ApiError cases onto the state:
 * TwoFactorRequired switches to the 2FA step, other failures become error text. Once needs2FA is
 * set, login resends the stored email and password along with the TOTP code. Biometric login needs
 * BiometricHelper to succeed before reading saved credentials.
 */
package com.zalmerex.driver.features.login

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmerex.driver.core.auth.AuthManager
import com.zalmerex.driver.core.auth.BiometricHelper
import com.zalmerex.driver.core.auth.EncryptedStorageHelper
import com.zalmerex.driver.core.network.ApiError
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authManager: AuthManager,
    private val biometricHelper: BiometricHelper,
    private val storage: EncryptedStorageHelper,
) : ViewModel() {

    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    /**
     * Runs once per instance, so canUseBiometrics reflects availability and saved credentials only
     * as they were at creation.
     */
    init {
        checkBiometricAvailability()
    }

    fun updateEmail(value: String) {
        _state.update { it.copy(email = value, error = null) }
    }

    fun updatePassword(value: String) {
        _state.update { it.copy(password = value, error = null) }
    }

    fun togglePasswordVisibility() {
        _state.update { it.copy(showPassword = !it.showPassword) }
    }

    fun updateTotpCode(value: String) {
        // Rejects the whole input if it is longer than 6 or has a non-digit, keeping the previous
        // code: "12a" or "1234567" is ignored, while "" clears it.
        if (value.length <= 6 && value.all { it.isDigit() }) {
            _state.update { it.copy(totpCode = value, error = null) }
        }
    }

    fun cancel2FA() {
        _state.update { it.copy(needs2FA = false, totpCode = "", error = null) }
    }

    fun login() {
        val current = _state.value
        // The form check is skipped in the 2FA step because email and password were already
        // accepted; submit2FA is the path that checks the code.
        if (!current.isFormValid && !current.needs2FA) return

        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                // current was read before launch, so the values sent are those at the call, not
                // later edits.
                val totp = if (current.needs2FA) current.totpCode else null
                authManager.login(current.email, current.password, totp)
                _state.update { it.copy(isLoading = false) }
            } catch (e: ApiError.TwoFactorRequired) {
                _state.update { it.copy(isLoading = false, needs2FA = true) }
            } catch (e: ApiError.TwoFactorInvalid) {
                // Clears the code so the user retypes it; needs2FA stays true, so the next login
                // retries with a code.
                _state.update { it.copy(isLoading = false, error = "Code 2FA invalide", totpCode = "") }
            } catch (e: ApiError) {
                // AuthManager keeps the case's own text (wrong password, not a driver) where the
                // shared ApiError message would be generic.
                _state.update { it.copy(isLoading = false, error = authManager.error.value ?: e.message ?: "Erreur de connexion") }
            } catch (e: Exception) {
                _state.update { it.copy(isLoading = false, error = e.localizedMessage ?: "Erreur de connexion") }
            }
        }
    }

    fun submit2FA() {
        if (!_state.value.is2FAFormValid) return
        login()
    }

    fun loginWithBiometrics(activity: FragmentActivity) {
        viewModelScope.launch {
            val success = biometricHelper.authenticate(activity)
            // A false result leaves the state untouched and shows no error.
            if (!success) return@launch

            val credentials = storage.loadCredentials()
            if (credentials == null) {
                _state.update { it.copy(error = "Aucun identifiant sauvegarde") }
                return@launch
            }

            // Copies the saved credentials into the form so a later 2FA step through login reuses
            // them.
            _state.update {
                it.copy(
                    email = credentials.first,
                    password = credentials.second,
                    isLoading = true,
                    error = null,
                )
            }

            try {
                authManager.login(credentials.first, credentials.second)
                _state.update { it.copy(isLoading = false) }
            } catch (e: ApiError.TwoFactorRequired) {
                _state.update { it.copy(isLoading = false, needs2FA = true) }
            } catch (e: ApiError) {
                _state.update { it.copy(isLoading = false, error = authManager.error.value ?: e.message ?: "Erreur de connexion") }
            } catch (e: Exception) {
                _state.update { it.copy(isLoading = false, error = e.localizedMessage ?: "Erreur de connexion") }
            }
        }
    }

    private fun checkBiometricAvailability() {
        _state.update {
            it.copy(canUseBiometrics = biometricHelper.isAvailable && storage.hasSavedCredentials)
        }
    }
}
