/*
 * Immutable two-factor state whose fields all have defaults, so TwoFactorUiState() starts at
 * QR_CODE, not loading, with no error.
 */
package com.zalmerex.driver.features.profile

data class TwoFactorUiState(
    val step: TwoFactorStep = TwoFactorStep.QR_CODE,
    val secret: String = "",
    val verificationCode: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    val isDisabling: Boolean = false,
    val disablePassword: String = ""
)
