package com.zalmerex.driver.core.network

// Envelope that wraps an API response
data class WrappedResponse<T>(
    val success: Boolean?,
    val data: T?,
    val error: String?
)
