package com.zalmerex.driver.core.network

data class TwoFactorVerifyRequest(val code: String)
