/*
 * Drives AuthManager against a BackendStub that is started for each test instance and stopped
 * after each test. An AppGraph wires the real network modules to the stub's URL. One test feeds
 * refused logins and checks that each maps to its ApiError. The other runs a whole session: a
 * cancelled login, then a real one that sends the pending push token and the CSRF token, then a
 * restart that restores the session, then a logout that clears it.
 */
package com.zalmerex.driver.core.auth

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zalmerex.driver.core.AppGraph
import com.zalmerex.driver.core.DRIVER
import com.zalmerex.driver.core.PASSWORD
import com.zalmerex.driver.core.network.ApiError
import com.zalmerex.driver.core.network.PingRequest
import com.zalmerex.stubs.BackendStub
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val stub = BackendStub.start()

    @After
    fun stop() = stub.stop()

    /**
     * Runs a login to completion and returns what it threw, cast to ApiError; a login that
     * succeeds, or that throws anything else, fails the test with an AssertionError naming the
     * email.
     */
    private fun loginError(graph: AppGraph, email: String, password: String, code: String? = null): ApiError =
        runBlocking { runCatching { graph.authManager.login(email, password, code) }.exceptionOrNull() } as? ApiError
            ?: throw AssertionError("no ApiError for $email")

    @Test
    fun `each refused login maps to its error`() {
        val graph = AppGraph(context, stub.baseUrl())
        val twoFa = "sophie.lefebvre@transports-garnier.fr"
        assertEquals(ApiError.TwoFactorRequired, loginError(graph, twoFa, PASSWORD))
        // Builds a six-digit code that always differs from the current one: adding 500000 modulo
        // 1000000 moves the code by half the range, so 123456 becomes 623456 and 700001 becomes
        // 200001, and padStart restores any leading zeros.
        val wrongCode = ((BackendStub.totp("KZXW6YTBOI2DKNRXGEZDGNBVGY3TQOJQ").toInt() + 500_000) % 1_000_000).toString().padStart(6, '0')
        assertEquals(ApiError.TwoFactorInvalid, loginError(graph, twoFa, PASSWORD, wrongCode))
        assertEquals(ApiError.PendingValidation("Votre compte est en attente de validation"),
            loginError(graph, "antoine.girard@transports-garnier.fr", PASSWORD))
        assertEquals(ApiError.PendingValidation("Votre compte est suspendu"),
            loginError(graph, "nicolas.roux@transports-garnier.fr", PASSWORD))
        assertEquals(ApiError.Unauthorized, loginError(graph, DRIVER, "wrong"))
        assertEquals(ApiError.Unauthorized, loginError(graph, "claire.dubois@transports-garnier.fr", "Bureau2024!"))
        // The login just before is refused as Unauthorized, yet the manager's error flow holds a
        // drivers-only message, so this check must follow that login directly.
        assertEquals("Cette application est reservee aux chauffeurs", graph.authManager.error.value)
        assertFalse(graph.authManager.isAuthenticated.value)
        // Nothing listens on port 1 of the loopback address, so the connection is refused and the
        // manager reports Offline rather than a server error.
        assertEquals(ApiError.Offline, loginError(AppGraph(context, "http://127.0.0.1:1"), DRIVER, PASSWORD))
    }

    @Test
    fun `login sends the CSRF token and pending push token, the session survives a restart, logout ends it`() = runBlocking {
        // commit writes synchronously, so the pending token is already stored when the graph is
        // built and the login reads it.
        context.getSharedPreferences("fcm", Context.MODE_PRIVATE).edit().putString("pending_token", "tok-1").commit()
        val graph = AppGraph(context, stub.baseUrl())
        // ATOMIC makes the body start even though cancel follows at once, so the login begins and
        // is cancelled at its first suspension point instead of never running.
        val cancelled = launch(start = CoroutineStart.ATOMIC) { graph.authManager.login(DRIVER, PASSWORD) }
        cancelled.cancel()
        cancelled.join()
        assertNull(graph.authManager.error.value) // a cancelled caller is no login failure
        graph.authManager.login(DRIVER, PASSWORD)
        assertTrue(graph.authManager.isAuthenticated.value)
        // single() also shows that the token was sent exactly once.
        assertEquals("tok-1", stub.pushTokens().single().get("token").asString)
        assertEquals(DRIVER to PASSWORD, graph.storage.loadCredentials())
        assertTrue(graph.api.ping(PingRequest("test")).isSuccessful) // mutating: the stand-in checks X-CSRF-Token

        // A second AppGraph on the same context plays a restart: only what the first one persisted
        // carries over to it.
        val restarted = AppGraph(context, stub.baseUrl())
        restarted.authManager.checkSession()
        assertEquals(DRIVER, restarted.authManager.currentUser.value?.email)

        restarted.authManager.logout()
        assertNull(restarted.storage.loadCredentials())
        // A third graph shows that logout left nothing from which checkSession could restore the
        // session.
        val afterLogout = AppGraph(context, stub.baseUrl())
        afterLogout.authManager.checkSession()
        assertFalse(afterLogout.authManager.isAuthenticated.value)
    }
}
