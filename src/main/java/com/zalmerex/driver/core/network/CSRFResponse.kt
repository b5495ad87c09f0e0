/*
 * Carries the single token that getCsrfToken in ApiEndpoints decodes.
 */
package com.zalmerex.driver.core.network

data class CSRFResponse(val csrfToken: String)
