/*
 * Carries a single non-null password string, the request's only field.
 */
package com.zalmerex.driver.core.network

data class TwoFactorDisableRequest(val password: String)
