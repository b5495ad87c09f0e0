package com.zalmerex.driver.core.network

/** Body of GET /api/auth/session; the server answers {} when there is no session. */
data class SessionResponse(val user: SessionUser?, val expires: String? = null)
