/*
 * Backs the driver profile screen with one ProfileUiState flow that the UI observes. Creating the
 * ViewModel loads the profile by merging the cached signed-in user with the server profile; the
 * on…Changed setters then edit form fields in that state. Save, password change, account deletion,
 * data export and logout run as coroutines in viewModelScope. Each network action sets a busy flag
 * first and clears it on failure, putting the exception message in error or passwordError.
 */
package com.zalmerex.driver.features.profile

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmerex.driver.core.auth.AuthManager
import com.zalmerex.driver.core.auth.EncryptedStorageHelper
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.DeleteAccountRequest
import com.zalmerex.driver.core.network.ProfileUpdateRequest
import com.zalmerex.driver.core.storage.DriverSignatureStore
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val api: ApiEndpoints,
    private val authManager: AuthManager,
    private val storage: EncryptedStorageHelper,
    val signatureStore: DriverSignatureStore,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * Only this class writes the mutable flow; state exposes it read-only, and every change goes
     * through update so concurrent coroutines apply their copies atomically.
     */
    private val _state = MutableStateFlow(ProfileUiState())
    val state: StateFlow<ProfileUiState> = _state.asStateFlow()

    /**
     * Runs once at creation; fetchProfile stays public so the screen can reload.
     */
    init { fetchProfile() }

    fun fetchProfile() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            try {
                // Read current user from AuthManager
                val user = authManager.currentUser.value
                // Server phone and totpEnabled take precedence, while names and email come only
                // from the cached user; for example, profile.phone null and user.phone "0600"
                // gives phone "0600".
                val profile = api.getProfile().data
                _state.update {
                    it.copy(
                        firstName     = user?.firstName ?: user?.name ?: "",
                        lastName      = user?.lastName ?: "",
                        email         = user?.email ?: "",
                        phone         = profile?.phone ?: user?.phone ?: "",
                        originalPhone = profile?.phone ?: user?.phone ?: "",
                        totpEnabled   = profile?.totpEnabled ?: false,
                        isLoading     = false,
                    )
                }
            } catch (e: Exception) {
                // On failure the cached user still fills the form; totpEnabled is not copied, so
                // it keeps its previous value.
                val user = authManager.currentUser.value
                _state.update {
                    it.copy(
                        firstName     = user?.firstName ?: user?.name ?: "",
                        lastName      = user?.lastName ?: "",
                        email         = user?.email ?: "",
                        phone         = user?.phone ?: "",
                        originalPhone = user?.phone ?: "",
                        isLoading     = false,
                        error         = e.localizedMessage,
                    )
                }
            }
        }
    }

    fun onPhoneChanged(v: String) { _state.update { it.copy(phone = v) } }
    /**
     * Editing any password field clears the previous passwordError.
     */
    fun onCurrentPasswordChanged(v: String) { _state.update { it.copy(currentPassword = v, passwordError = null) } }
    fun onNewPasswordChanged(v: String) { _state.update { it.copy(newPassword = v, passwordError = null) } }
    fun onConfirmPasswordChanged(v: String) { _state.update { it.copy(confirmPassword = v, passwordError = null) } }
    fun onDeletePasswordChanged(v: String) { _state.update { it.copy(deletePassword = v) } }

    fun saveProfile() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                // Sends only the phone, read from state when the request is built.
                api.updateProfile(ProfileUpdateRequest(phone = _state.value.phone))
                // showSaved is shown for two seconds and then cleared.
                _state.update { it.copy(originalPhone = it.phone, isLoading = false, showSaved = true) }
                kotlinx.coroutines.delay(2000)
                _state.update { it.copy(showSaved = false) }
            } catch (e: Exception) {
                _state.update { it.copy(isLoading = false, error = e.localizedMessage) }
            }
        }
    }

    fun changePassword() {
        // Snapshot taken before launching, so the request uses the values at call time even if
        // fields change meanwhile.
        val s = _state.value
        // An invalid form returns without launching or touching state.
        if (!s.isPasswordFormValid()) return
        viewModelScope.launch {
            _state.update { it.copy(isChangingPassword = true, passwordError = null) }
            try {
                api.updateProfile(ProfileUpdateRequest(currentPassword = s.currentPassword, newPassword = s.newPassword))
                // Success clears all three password fields so the form resets.
                _state.update { it.copy(isChangingPassword = false, passwordChanged = true, currentPassword = "", newPassword = "", confirmPassword = "") }
                kotlinx.coroutines.delay(2000)
                _state.update { it.copy(passwordChanged = false) }
            } catch (e: Exception) {
                // Uses "Erreur" when the exception has no message.
                _state.update { it.copy(isChangingPassword = false, passwordError = e.localizedMessage ?: "Erreur") }
            }
        }
    }

    fun deleteAccount() {
        viewModelScope.launch {
            _state.update { it.copy(isDeletingAccount = true) }
            try {
                api.deleteAccount(DeleteAccountRequest(password = _state.value.deletePassword))
                // Local credentials are wiped only after the server accepts the deletion. On
                // success isDeletingAccount stays true, since logout follows.
                storage.deleteCredentials()
                authManager.logout()
            } catch (e: Exception) {
                // Deletion failures go to the general error, not passwordError.
                _state.update { it.copy(isDeletingAccount = false, error = e.localizedMessage) }
            }
        }
    }

    /**
     * Delegates synchronously on the caller's thread and returns whatever the store returns.
     */
    fun saveSignature(bitmap: Bitmap) = signatureStore.save(bitmap)

    fun exportData() {
        viewModelScope.launch {
            _state.update { it.copy(isExporting = true) }
            try {
                val response = api.exportData()
                // Reads the whole response body into memory.
                val bytes = response.bytes()
                // Fixed file name, so each export overwrites the previous one in cacheDir.
                val file = File(context.cacheDir, "zalmerex_export.json").apply { writeBytes(bytes) }
                // getUriForFile throws if no FileProvider with this authority covers cacheDir;
                // that exception lands in the catch below.
                val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
                val share = Intent(Intent.ACTION_SEND).apply {
                    type = "application/json"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // The read grant lets the receiving app open the content URI; NEW_TASK is
                    // required because the activity starts from the application context.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(Intent.createChooser(share, "Exporter").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                // Cleared once the chooser launches, not when sharing finishes.
                _state.update { it.copy(isExporting = false) }
            } catch (e: Exception) {
                _state.update { it.copy(isExporting = false, error = e.localizedMessage) }
            }
        }
    }

    /**
     * Unlike deleteAccount, this leaves stored credentials in place.
     */
    fun logout() { viewModelScope.launch { authManager.logout() } }
}
