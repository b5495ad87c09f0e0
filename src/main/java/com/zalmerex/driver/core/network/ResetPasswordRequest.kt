package com.zalmerex.driver.core.network

data class ResetPasswordRequest(val token: String, val newPassword: String)
