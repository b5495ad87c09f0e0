/*
 * Holds the reset-password form; validationError gives one message to show and isFormValid gates
 * submission.
 */
package com.zalmerex.driver.features.login

data class ResetPasswordUiState(
    val token: String = "",
    val newPassword: String = "",
    val confirmPassword: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    val success: Boolean = false,
) {
    /**
     * Empty fields give no message and length is checked first, so "1234" with a mismatch shows
     * only the length error.
     */
    val validationError: String?
        get() = when {
            newPassword.isNotEmpty() && newPassword.length < 8 -> "Le mot de passe doit contenir au moins 8 caracteres"
            confirmPassword.isNotEmpty() && newPassword != confirmPassword -> "Les mots de passe ne correspondent pas"
            else -> null
        }

    val isFormValid: Boolean
        get() = newPassword.length >= 8 && newPassword == confirmPassword
}
