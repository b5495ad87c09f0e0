/*
 * Describes one attachment by id, with optional name, link, size and MIME type.
 */
package com.zalmerex.driver.core.network

data class MissionAttachment(
    val id: String,
    val name: String?,
    val url: String?,
    val size: Int?,
    val mimeType: String?
)
