/*
 * Describes one entry of a VehicleDetail's documents list; only id is non-null.
 */
package com.zalmerex.driver.core.network

data class VehicleDocument(
    val id: String,
    val type: String?,
    val name: String?,
    val fileUrl: String?,
    val expiresAt: String?,
    val status: String?
)
