/*
 * The url getter reads data?.url, so it yields null whenever data is null.
 */
package com.zalmerex.driver.core.network

data class UploadResponse(val success: Boolean?, val data: UploadResponseData?) { val url: String? get() = data?.url }
