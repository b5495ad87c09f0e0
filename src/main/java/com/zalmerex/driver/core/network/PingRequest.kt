package com.zalmerex.driver.core.network

data class PingRequest(val source: String)
