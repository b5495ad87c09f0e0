package com.zalmerex.driver.core.network

/** Réponse enveloppée générique pour les endpoints simples sans payload. */
data class SimpleResponse(
    val success: Boolean?,
    val error: String?,
)
