package com.zalmerex.driver.core.network

data class ForgotPasswordRequest(val email: String)
