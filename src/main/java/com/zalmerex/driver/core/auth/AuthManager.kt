/*
 * Keeps the driver's sign-in state as observable flows and runs login, session checks and logout
 * against the API. login fetches a CSRF token, posts the credentials form, sorts failure bodies
 * into ApiError types and then calls fetchSession. Only fetchSession marks the user as signed in,
 * and it accepts only the DRIVER role. checkSession runs the same lookup but turns any failure
 * into a signed-out state. logout ends the shift, stops location tracking and wipes cookies and
 * saved credentials. Many failures also put a French message in error for the UI.
 */
package com.zalmerex.driver.core.auth

import android.content.Context
import android.util.Log
import com.zalmerex.driver.core.location.LocationForegroundService
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.ApiError
import com.zalmerex.driver.core.network.NetworkMonitor
import com.zalmerex.driver.core.network.PersistentCookieJar
import com.zalmerex.driver.core.network.SessionUser
import com.zalmerex.driver.core.notifications.ZalmeRexFCMService
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.ConnectException
import java.net.UnknownHostException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A single instance means every screen observes the same flows.
 */
@Singleton
class AuthManager @Inject constructor(
    private val api: ApiEndpoints,
    private val storage: EncryptedStorageHelper,
    private val cookieJar: PersistentCookieJar,
    private val networkMonitor: NetworkMonitor,
    @ApplicationContext private val context: Context
) {
    companion object {
        private const val TAG = "AuthManager"
    }

    private val _currentUser = MutableStateFlow<SessionUser?>(null)
    val currentUser: StateFlow<SessionUser?> = _currentUser.asStateFlow()

    private val _isAuthenticated = MutableStateFlow(false)
    val isAuthenticated: StateFlow<Boolean> = _isAuthenticated.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds the last message for the user; login clears it when it starts, and logout and
     * clearError also clear it.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    fun clearError() {
        _error.value = null
    }

    /**
     * Every failure leaves as an ApiError, except cancellation, which is rethrown unchanged.
     * isLoading is true for the whole call.
     */
    suspend fun login(email: String, password: String, totpCode: String? = null) {
        _isLoading.value = true
        _error.value = null

        try {
            // Get CSRF token
            val csrfResponse = api.getCsrfToken()

            // Login
            val formFields = mutableMapOf(
                "email" to email,
                "password" to password,
                "redirect" to "false",
                "json" to "true",
                "csrfToken" to csrfResponse.csrfToken,
                "callbackUrl" to "/"
            )

            // The totpCode field is added only when a code was actually typed, so a first attempt
            // without a code omits it.
            if (!totpCode.isNullOrBlank()) {
                formFields["totpCode"] = totpCode
            }

            val response = api.login(formFields)
            // Lowercased so the checks below match any casing. An error status carries its text in
            // errorBody; with no text at all, only the status code can signal failure.
            val body = (response.body() ?: response.errorBody())?.string()?.lowercase() ?: ""
            val status = response.code()

            // Detect API error responses — check body even when status is 2xx
            val hasError = body.contains("\"error\"") || status >= 400
            if (hasError) {
                // 2FA invalid (checked first: its bodies also mention "totp")
                if (body.contains("2fa_invalid") || body.contains("invalid_totp") || body.contains("invalid totp")) {
                    throw ApiError.TwoFactorInvalid
                }
                // 2FA required
                if (body.contains("2fa_required") || (body.contains("totp") && !body.contains("totpcode"))) {
                    throw ApiError.TwoFactorRequired
                }
                // Pending invitation
                if (body.contains("invitation") || body.contains("attente") || body.contains("pending")) {
                    _error.value = "Votre compte est en attente de validation"
                    throw ApiError.PendingValidation(_error.value!!)
                }
                // Suspended account
                if (body.contains("suspendu") || body.contains("suspended")) {
                    _error.value = "Votre compte est suspendu"
                    throw ApiError.PendingValidation(_error.value!!)
                }
                // Invalid credentials
                if (body.contains("\"ok\":false") || body.contains("\"ok\": false")) {
                    _error.value = "Email ou mot de passe incorrect"
                    throw ApiError.Unauthorized
                }
                // Unauthorized status
                if (status == 401) {
                    _error.value = "Email ou mot de passe incorrect"
                    throw ApiError.Unauthorized
                }
            }

            // This is reached when status is 400 or more and no pattern above matched. For
            // example, a 500 with a plain body gives ServerError(500). A 2xx body with an
            // unmatched "error" goes on to fetchSession.
            if (status >= 400) {
                throw ApiError.ServerError(status)
            }

            // Login successful — fetch session
            fetchSession()

            // fetchSession can finish without signing in when the session has no user. Credentials
            // are stored only after a DRIVER session is set.
            if (_isAuthenticated.value) {
                storage.saveCredentials(email, password)
                // Register pending FCM token
                ZalmeRexFCMService.sendPendingToken(context, api)
            }
        } catch (e: ApiError) {
            throw e
        } catch (e: CancellationException) {
            // A cancelled caller is not a login failure: no message, and cancellation goes on.
            throw e
        } catch (e: UnknownHostException) {
            _error.value = "Pas de connexion internet"
            throw ApiError.Offline
        } catch (e: ConnectException) {
            _error.value = "Pas de connexion internet"
            throw ApiError.Offline
        } catch (e: Exception) {
            Log.e(TAG, "Login error", e)
            _error.value = e.localizedMessage ?: "Erreur de connexion"
            throw ApiError.NetworkError(e)
        } finally {
            // Runs on success and on every throw, so the loading flag never stays set.
            _isLoading.value = false
        }
    }

    /**
     * Has three outcomes: a DRIVER user signs in, a user with another role sets a message and
     * throws Unauthorized, and no user clears the state without throwing.
     */
    suspend fun fetchSession() {
        val session = api.getSession()
        if (session.user != null && session.user.role == "DRIVER") {
            _currentUser.value = session.user
            _isAuthenticated.value = true
            // Register pending FCM token now that user is authenticated
            ZalmeRexFCMService.sendPendingToken(context, api)
        } else if (session.user != null && session.user.role != "DRIVER") {
            _error.value = "Cette application est reservee aux chauffeurs"
            _isAuthenticated.value = false
            throw ApiError.Unauthorized
        } else {
            _currentUser.value = null
            _isAuthenticated.value = false
        }
    }

    /**
     * Never throws. A non-driver session ends signed out here, and its message stays in error.
     */
    suspend fun checkSession() {
        try {
            fetchSession()
        } catch (e: Exception) {
            _isAuthenticated.value = false
            _currentUser.value = null
        }
    }

    suspend fun logout() {
        try {
            // A failed endShift must not block logout; local state, cookies and the saved login are
            // cleared regardless.
            api.endShift()
        } catch (e: Exception) {
            // Ignore
        }
        // The shift is over, so its GPS tracking stops with it.
        LocationForegroundService.stop(context)

        // Clearing cookies drops the local session, and deleting the credentials stops the saved
        // login from being reused.
        cookieJar.clear()
        storage.deleteCredentials()
        _currentUser.value = null
        _isAuthenticated.value = false
        _error.value = null
    }
}
