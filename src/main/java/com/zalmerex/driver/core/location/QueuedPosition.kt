package com.zalmerex.driver.core.location

/** Posizione in coda in attesa di invio (offline) */
data class QueuedPosition(
    val latitude: Double,
    val longitude: Double,
    val speed: Double,
    val bearing: Double,
    val accuracy: Double,
    val timestamp: Long,
    val missionId: String?,
)
