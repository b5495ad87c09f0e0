/*
 * A shift's status, times and vehicle; only id, status and startedAt are non-null.
 */
package com.zalmerex.driver.core.network

data class ShiftData(
    val id: String,
    val status: String,
    val startedAt: String,
    val endedAt: String?,
    val vehicleId: String?,
    val vehiclePlate: String?,
    val vehicleBrand: String?,
    val trailerPlate: String?,
    val pausedAt: String?,
    val vehicle: ShiftVehicle?,
)
