/*
 * Holds the data of a standalone delivery note (mission, goods, parties, vehicles, freight,
 * insurance and notes) as one immutable value in which every property is nullable.
 */
package com.zalmerex.driver.core.network

/**
 * No property has a default, so each constructor argument must be passed, with null marking an
 * unset field. As a data class, requests with equal fields compare equal, and copy can change
 * single fields.
 */
data class StandaloneDeliveryNoteRequest(
    val missionType: String?,
    val benneType: String?,
    val dischargeAddress: String?,
    val cmrCreationPlace: String?,
    val cmrCreatedAt: String?,
    val merchandiseType: String?,
    val merchandiseWeight: Double?,
    val merchandiseVolume: Double?,
    val packagingType: String?,
    val packagingCount: Int?,
    val marksAndNumbers: String?,
    val originLabel: String?,
    val originAddress: String?,
    val destinationLabel: String?,
    val destinationAddress: String?,
    val shipperName: String?,
    val consigneeName: String?,
    val vehiclePlate: String?,
    val trailerPlate: String?,
    val freightCost: String?,
    val freightPayment: String?,
    val noTransshipment: Boolean?,
    val freightChargesDetails: String?,
    val cashOnDelivery: Double?,
    val declaredValue: Double?,
    val insuranceInstructions: String?,
    val transportDeadline: String?,
    val documentsAttached: String?,
    val customsDocuments: String?,
    val carrierReserves: String?,
    val specialInstructions: String?,
    val notes: String?,
)
