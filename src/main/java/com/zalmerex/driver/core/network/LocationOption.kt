/*
 * Immutable value for a selectable location; only id and label are required.
 */
package com.zalmerex.driver.core.network

data class LocationOption(
    val id: String,
    val label: String,
    val address: String?,
    val city: String?,
    val postalCode: String?
)
