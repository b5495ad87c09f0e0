package com.zalmerex.driver.core.network

/** Null fields are left out of the JSON, so only the given ones change. */
data class ProfileUpdateRequest(
    val phone: String? = null,
    val currentPassword: String? = null,
    val newPassword: String? = null,
)
