/*
 * All five file fields are nullable, and expiresAt stays an unparsed String.
 */
package com.zalmerex.driver.core.network

data class UpdateDriverDocumentRequest(val fileUrl: String?, val fileName: String?, val mimeType: String?, val fileSize: Int?, val expiresAt: String?)
