/*
 * Driver document record with file location, type, size and status, plus issue and expiry dates;
 * only id is required.
 */
package com.zalmerex.driver.core.network

data class DriverDocument(
    val id: String,
    val type: String?,
    val name: String?,
    val fileUrl: String?,
    val fileName: String?,
    val mimeType: String?,
    val fileSize: Int?,
    val status: String?,
    val expiresAt: String?,
    val issuedAt: String?,
    val createdAt: String?
)
