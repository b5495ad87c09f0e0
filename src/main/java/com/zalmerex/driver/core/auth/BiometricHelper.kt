package com.zalmerex.driver.core.auth

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.zalmerex.driver.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

@Singleton
class BiometricHelper @Inject constructor(@ApplicationContext private val context: Context) {

    /** True when the device has enrolled biometrics it can use. */
    val isAvailable: Boolean
        get() = BiometricManager.from(context).canAuthenticate(AUTHENTICATORS) == BiometricManager.BIOMETRIC_SUCCESS

    /**
     * Shows the system prompt; true on success, false on cancel or error. A rejected finger keeps
     * the prompt open, so it does not end the call.
     */
    suspend fun authenticate(activity: FragmentActivity): Boolean = suspendCancellableCoroutine { cont ->
        val prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    if (cont.isActive) cont.resume(true)
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    if (cont.isActive) cont.resume(false)
                }
            })
        prompt.authenticate(
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.auth_biometric))
                .setNegativeButtonText(activity.getString(R.string.common_cancel))
                .setAllowedAuthenticators(AUTHENTICATORS)
                .build()
        )
        cont.invokeOnCancellation { prompt.cancelAuthentication() }
    }

    companion object {
        private const val AUTHENTICATORS = BIOMETRIC_STRONG or BIOMETRIC_WEAK
    }
}
