/*
 * Describes a trailer: id and plateNumber are required, brand and type optional.
 */
package com.zalmerex.driver.core.network

data class Trailer(val id: String, val plateNumber: String, val brand: String?, val type: String?)
