/*
 * Wraps one page of Mission items with paging data; any part may be null.
 */
package com.zalmerex.driver.core.network

data class PaginatedMissionsResponse(
    val success: Boolean?,
    val data: List<Mission>?,
    val pagination: PaginationInfo?
)
