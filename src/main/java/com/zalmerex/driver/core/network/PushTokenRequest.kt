package com.zalmerex.driver.core.network

data class PushTokenRequest(val token: String, val platform: String = "android")
