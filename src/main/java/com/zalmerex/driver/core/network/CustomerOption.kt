package com.zalmerex.driver.core.network

data class CustomerOption(
    val id: String,
    val name: String,
    val email: String?,
    val phone: String?,
    val address: String?,
)
