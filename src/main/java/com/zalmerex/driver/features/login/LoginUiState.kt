/*
 * Immutable login form state, including the two-factor step, with derived checks of whether each
 * form is filled.
 */
package com.zalmerex.driver.features.login

data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val showPassword: Boolean = false,
    val totpCode: String = "",
    val needs2FA: Boolean = false,
    val isLoading: Boolean = false,
    val error: String? = null,
    val canUseBiometrics: Boolean = false,
) {
    val isFormValid: Boolean
        get() = email.isNotBlank() && password.isNotBlank()

    /**
     * Length alone decides, so any six characters count.
     */
    val is2FAFormValid: Boolean
        get() = totpCode.length == 6
}
