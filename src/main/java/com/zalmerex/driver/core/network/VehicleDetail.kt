package com.zalmerex.driver.core.network

// ─── Vehicles ─────────────────────────────────────────────────────────────────

data class VehicleDetail(
    val id: String,
    val plateNumber: String,
    val brand: String?,
    val model: String?,
    val type: String?,
    val insuranceExpiry: String?,
    val technicalCheckExpiry: String?,
    val documents: List<VehicleDocument>?
)
