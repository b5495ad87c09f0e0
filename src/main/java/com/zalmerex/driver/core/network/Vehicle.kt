/*
 * Carries a vehicle's id and plate; brand, model and type may be null.
 */
package com.zalmerex.driver.core.network

data class Vehicle(
    val id: String,
    val plateNumber: String,
    val brand: String?,
    val model: String?,
    val type: String?
)
