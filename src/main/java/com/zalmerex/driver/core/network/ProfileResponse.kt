package com.zalmerex.driver.core.network

data class ProfileResponse(val phone: String?, val totpEnabled: Boolean?)
