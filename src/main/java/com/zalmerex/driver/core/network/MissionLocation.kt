/*
 * Describes a place by address, coordinates and contact details; every field is nullable, so
 * callers check each one.
 */
package com.zalmerex.driver.core.network

data class MissionLocation(
    val label: String?,
    val address: String?,
    val city: String?,
    val postalCode: String?,
    val country: String?,
    val latitude: Double?,
    val longitude: Double?,
    val contact: String?,
    val phone: String?,
    val email: String?
)
