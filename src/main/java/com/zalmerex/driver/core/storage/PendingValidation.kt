/*
 * Metadata for one offline validation, stored as metadata.json. Its file fields hold names
 * relative to the entry's own directory, not full paths.
 */
package com.zalmerex.driver.core.storage

data class PendingValidation(
    val id: String,
    val deliveryNoteId: String,
    val phase: String,
    val contactName: String?,
    val contactAbsent: Boolean,
    val timestamp: String,
    val latitude: Double?,
    val longitude: Double?,
    val noRecipient: Boolean?,
    val contactSignatureFile: String?,
    val driverSignatureFile: String?,
    val photoFiles: List<String>,
    val createdAt: Long
)
