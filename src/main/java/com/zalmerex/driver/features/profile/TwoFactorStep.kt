/*
 * Lists three two-factor stages; TwoFactorUiState starts at QR_CODE by default.
 */
package com.zalmerex.driver.features.profile

enum class TwoFactorStep {
    QR_CODE,
    VERIFY,
    SUCCESS
}
