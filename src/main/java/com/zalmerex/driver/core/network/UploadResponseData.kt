/*
 * Holds url and key, both nullable, and UploadResponse.url reads url from here.
 */
package com.zalmerex.driver.core.network

data class UploadResponseData(val url: String?, val key: String?)
