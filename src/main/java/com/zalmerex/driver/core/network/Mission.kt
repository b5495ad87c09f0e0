/*
 * Holds one mission record with status, cargo and packaging details, timing and ordering, and
 * endpoints given either as nested locations or flat label and city fields. Computed getters parse
 * the status and choose display text for both endpoints.
 */
package com.zalmerex.driver.core.network

data class Mission(
    val id: String,
    val reference: String?,
    val status: String,
    val missionType: String?,
    val benneType: String?,
    val dischargeAddress: String?,
    val merchandiseType: String?,
    val merchandiseWeight: Double?,
    val merchandiseVolume: Double?,
    val merchandiseDescription: String?,
    val packagingType: String?,
    val packagingCount: Int?,
    val marksAndNumbers: String?,
    val plannedDate: String?,
    val pickupTime: String?,
    val deliveryTime: String?,
    val notes: String?,
    val sequenceOrder: Int?,
    val pickupDone: Boolean?,
    val origin: MissionLocation?,
    val destination: MissionLocation?,
    val stops: List<MissionStop>?,
    val deliveryNotes: List<DeliveryNoteSummary>?,
    val originLabel: String?,
    val originCity: String?,
    val originAddress: String?,
    val destinationLabel: String?,
    val destinationCity: String?,
    val destinationAddress: String?,
    val customer: Customer?,
    val vehicle: Vehicle?
) {
    data class Customer(val id: String?, val name: String?, val displayName: String, val email: String?, val phone: String?)

    data class Vehicle(val id: String?, val make: String?, val model: String?, val licensePlate: String?)

    /**
     * Recomputed on every access by passing the raw status to MissionStatus.fromString.
     */
    val missionStatus: MissionStatus
        get() = MissionStatus.fromString(status)

    /**
     * Falls back from origin label, to origin city, to originLabel, to originCity; for example,
     * origin null and originCity set yields that city, and all null yields "".
     */
    val originDisplay: String
        get() = origin?.label ?: origin?.city ?: originLabel ?: originCity ?: ""

    /**
     * Uses the same fallback order as originDisplay, applied to the destination fields.
     */
    val destinationDisplay: String
        get() = destination?.label ?: destination?.city ?: destinationLabel ?: destinationCity ?: ""
}
