/*
 * Tests CsrfInterceptor in plain JUnit, with no network. The interceptor sits in an OkHttpClient
 * whose last interceptor records each request and answers 200 with the Set-Cookie headers held in
 * setCookies. One test checks which cookies set the token, and the other checks which methods
 * carry X-CSRF-Token.
 */
package com.zalmerex.driver.core.network

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CsrfInterceptorTest {
    private val sent = mutableListOf<Request>()
    private var setCookies = listOf<String>()
    private val csrf = CsrfInterceptor()

    /** Stands at the end of the chain in place of the network and answers with [setCookies]. */
    private val client = OkHttpClient.Builder()
        .addInterceptor(csrf)
        .addInterceptor(Interceptor { chain ->
            sent += chain.request()
            // Builds the response directly in the chain, so no request ever reaches the loopback
            // URL.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .apply { setCookies.forEach { addHeader("Set-Cookie", it) } }
                .body("{}".toResponseBody()).build()
        })
        .build()

    private fun call(method: String) {
        val body = if (method == "GET") null else "{}".toRequestBody()
        client.newCall(Request.Builder().url("http://127.0.0.1/api/x").method(method, body).build()).execute().close()
    }

    @Test
    fun `a csrf cookie sets the token, other cookies and a nameless value do not`() {
        // Only the cookie named next-auth.csrf-token sets the token, and its whole value after the
        // first '=' is kept as is: still URL-encoded, and with its own '=' inside.
        setCookies = listOf("next-auth.session-token=abc; Path=/", "next-auth.csrf-token=tok%7Chash=x; Path=/; HttpOnly")
        call("GET")
        assertEquals("tok%7Chash=x", csrf.csrfToken)

        // A csrf value under another cookie name, and a cookie with no '=', both leave the earlier
        // token in place.
        setCookies = listOf("theme=csrf; Path=/", "csrf-only-name; Path=/")
        call("GET")
        assertEquals("tok%7Chash=x", csrf.csrfToken)
    }

    @Test
    fun `only mutating methods carry the header, and only once a token is known`() {
        call("POST")
        assertNull(sent.last().header("X-CSRF-Token"))

        csrf.csrfToken = "t1"
        for (method in listOf("POST", "PATCH", "PUT", "DELETE")) {
            call(method)
            assertEquals(method, "t1", sent.last().header("X-CSRF-Token"))
        }
        call("GET")
        assertNull(sent.last().header("X-CSRF-Token"))
    }
}
