/*
 * Wraps a shift's state; every field, including the shift, may be null.
 */
package com.zalmerex.driver.core.network

data class ShiftPayload(
    val status: String?,
    val shift: ShiftData?,
    val workedMinutes: Int?,
    val autoDisconnected: Boolean?,
)
