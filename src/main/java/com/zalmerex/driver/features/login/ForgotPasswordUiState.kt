/*
 * Email, request progress, last error and sent flag for forgot-password.
 */
package com.zalmerex.driver.features.login

data class ForgotPasswordUiState(
    val email: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    val sent: Boolean = false,
)
