/*
 * Summary of a delivery note with its reference, status, origin and destination labels, optional
 * mission link and pickup and delivery times; every field except id is nullable.
 */
package com.zalmerex.driver.core.network

data class DeliveryNoteSummary(
    val id: String,
    val reference: String?,
    val status: String?,
    val isStandalone: Boolean?,
    val missionId: String?,
    val missionReference: String?,
    val originLabel: String?,
    val destinationLabel: String?,
    val merchandiseType: String?,
    val createdAt: String?,
    val pickupAt: String?,
    val deliveryAt: String?
)
