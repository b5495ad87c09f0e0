/*
 * Bundles a nullable success flag, ShiftData and resumed flag, all optional.
 */
package com.zalmerex.driver.core.network

data class StartShiftResponse(val success: Boolean?, val shift: ShiftData?, val resumed: Boolean?)
