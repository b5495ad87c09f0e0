/*
 * Holds qrCode, secret and otpauthUrl setup values, each of which may be null.
 */
package com.zalmerex.driver.core.network

data class TwoFactorSetupResponse(val qrCode: String?, val secret: String?, val otpauthUrl: String?)
