/*
 * Attaches a CSRF token header to POST, PATCH, PUT and DELETE requests and refreshes that token
 * from Set-Cookie headers on each response, so later writes reuse it.
 */
package com.zalmerex.driver.core.network

import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class CsrfInterceptor @Inject constructor() : Interceptor {
    /**
     * Shared across concurrent calls; stays null until a matching cookie arrives, so earlier
     * writes carry no header.
     */
    @Volatile
    var csrfToken: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val method = request.method.uppercase()
        val needsCsrf = method in listOf("POST", "PATCH", "PUT", "DELETE")

        val token = csrfToken
        val modifiedRequest = if (needsCsrf && token != null) {
            request.newBuilder()
                .header("X-CSRF-Token", token)
                .build()
        } else {
            request
        }

        val response = chain.proceed(modifiedRequest)

        // Extract CSRF token from response Set-Cookie headers
        val setCookieHeaders = response.headers("Set-Cookie")
        for (cookie in setCookieHeaders) {
            if (cookie.contains("csrf", ignoreCase = true)) {
                // For "csrf_token=abc; Path=/" only the part before ';' is split at the first '=',
                // giving token abc.
                val parts = cookie.split(";")[0].split("=", limit = 2)
                if (parts.size == 2 && parts[0].contains("csrf", ignoreCase = true)) {
                    csrfToken = parts[1]
                }
            }
        }

        return response
    }
}
