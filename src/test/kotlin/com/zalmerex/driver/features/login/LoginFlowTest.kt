/*
 * A Robolectric test of the password-reset flow against a BackendStub, with no prior login because
 * the stub serves forgot-password and reset-password without a session. The forgot step makes the
 * stub store a reset token on the account. The test reads that token back with lastResetToken and
 * passes it to ResetPasswordViewModel under the "token" key, as the reset link would. It then
 * proves the new password by logging in with it.
 */
package com.zalmerex.driver.features.login

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.zalmerex.driver.core.AppGraph
import com.zalmerex.driver.core.awaitMain
import com.zalmerex.driver.core.DRIVER
import com.zalmerex.stubs.BackendStub
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginFlowTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val stub = BackendStub.start()
    private val graph = AppGraph(context, stub.baseUrl())

    @After
    fun stop() = stub.stop()

    /** Runs the main looper (viewModelScope) until the state settles. */
    private fun <T> StateFlow<T>.await(done: (T) -> Boolean): T {
        // Pumps the looper until done holds for the current value, then returns that value, so one
        // line can both wait and assert.
        awaitMain(timeoutMs = 10_000) { done(value) }
        return value
    }

    @Test
    fun `forgot password sends the link, whose token resets the password once the form is valid`() {
        val forgot = ForgotPasswordViewModel(graph.api)
        forgot.updateEmail(DRIVER)
        forgot.send()
        assertTrue(forgot.state.await { !it.isLoading }.sent)

        val reset = ResetPasswordViewModel(SavedStateHandle(mapOf("token" to stub.lastResetToken(DRIVER))), graph.api)
        reset.updateNewPassword("short")
        // Checked without waiting: validation follows each field update at once.
        assertEquals("Le mot de passe doit contenir au moins 8 caracteres", reset.state.value.validationError)
        reset.updateNewPassword("Nouveau2025!")
        reset.updateConfirmPassword("Nouveau2025?")
        assertEquals("Les mots de passe ne correspondent pas", reset.state.value.validationError)
        assertFalse(reset.state.value.isFormValid)
        reset.updateConfirmPassword("Nouveau2025!")
        reset.resetPassword()
        // The stub also clears the token and ends the account's sessions, so the link works once.
        assertTrue(reset.state.await { !it.isLoading }.success)
        runBlocking { graph.authManager.login(DRIVER, "Nouveau2025!") }
        assertTrue(graph.authManager.isAuthenticated.value)
    }
}
