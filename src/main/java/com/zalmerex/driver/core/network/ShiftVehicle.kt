/*
 * Nested vehicle reference inside ShiftData; both fields may be null.
 */
package com.zalmerex.driver.core.network

data class ShiftVehicle(
    val id: String?,
    val plateNumber: String?,
)
