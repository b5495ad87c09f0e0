/*
 * Holds a user profile in which only id is required.
 */
package com.zalmerex.driver.core.network

data class SessionUser(
    val id: String,
    val name: String?,
    val email: String?,
    val role: String?,
    val organizationId: String?,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
) {
    /**
     * Only firstName is blank-checked, so an empty name still wins over email.
     */
    val displayName: String
        get() = firstName?.takeIf { it.isNotBlank() } ?: name ?: email ?: "Chauffeur"
}
