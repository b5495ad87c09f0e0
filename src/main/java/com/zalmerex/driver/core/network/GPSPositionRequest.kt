/*
 * Position report with coordinates and optional speed, heading, accuracy and mission.
 */
package com.zalmerex.driver.core.network

data class GPSPositionRequest(
    val latitude: Double,
    val longitude: Double,
    val speed: Int?,
    val heading: Int?,
    val accuracy: Int?,
    val missionId: String?
)
