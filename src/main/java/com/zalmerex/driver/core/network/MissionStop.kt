/*
 * Describes one stop by location, position in sequence and done flag; every field except id is
 * nullable.
 */
package com.zalmerex.driver.core.network

data class MissionStop(
    val id: String,
    val label: String?,
    val address: String?,
    val city: String?,
    val latitude: Double?,
    val longitude: Double?,
    val sequenceOrder: Int?,
    val done: Boolean?
)
