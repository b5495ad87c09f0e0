/*
 * Holds paging counters for a list response; each is nullable, so check before using.
 */
package com.zalmerex.driver.core.network

data class PaginationInfo(
    val page: Int?,
    val limit: Int?,
    val total: Int?,
    val totalPages: Int?
)
