/*
 * Holds a PDF encoded as Base64 text in a single nullable field.
 */
package com.zalmerex.driver.core.network

data class PdfResponse(
    val pdfBase64: String?
)
