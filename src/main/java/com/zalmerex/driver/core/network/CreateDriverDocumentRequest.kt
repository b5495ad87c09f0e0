/*
 * Body for createDriverDocument: type, name and fileUrl are required, while the other fields
 * accept null.
 */
package com.zalmerex.driver.core.network

data class CreateDriverDocumentRequest(
    val type: String,
    val name: String,
    val fileUrl: String,
    val fileName: String?,
    val mimeType: String?,
    val fileSize: Int?,
    val expiresAt: String?
)
