package com.zalmerex.driver.features.login

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.zalmerex.driver.core.AppGraph
import com.zalmerex.driver.core.DRIVER
import com.zalmerex.driver.core.PASSWORD
import com.zalmerex.driver.core.auth.BiometricHelper
import com.zalmerex.stubs.BackendStub
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        val end = System.currentTimeMillis() + 10_000
        while (!done(value)) {
            check(System.currentTimeMillis() < end) { "stuck at $value" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return value
    }

    @Test
    fun `login shows each refusal's own text, asks for the 2FA code, then signs in and stops the spinner`() {
        val vm = LoginViewModel(graph.authManager, BiometricHelper(context), graph.storage)
        fun submit(email: String, password: String): LoginUiState {
            vm.updateEmail(email)
            vm.updatePassword(password)
            vm.login()
            return vm.state.await { !it.isLoading }
        }
        assertEquals("Email ou mot de passe incorrect", submit(DRIVER, "wrong").error)
        assertEquals("Cette application est reservee aux chauffeurs", submit("claire.dubois@transports-garnier.fr", "Bureau2024!").error)
        assertEquals("Votre compte est suspendu", submit("nicolas.roux@transports-garnier.fr", PASSWORD).error)

        val asked = submit("sophie.lefebvre@transports-garnier.fr", PASSWORD)
        assertTrue(asked.needs2FA)
        assertNull(asked.error)
        vm.updateTotpCode("12a")
        assertFalse(vm.state.value.is2FAFormValid)
        vm.updateTotpCode(BackendStub.totp("KZXW6YTBOI2DKNRXGEZDGNBVGY3TQOJQ"))
        vm.submit2FA()
        vm.state.await { !it.isLoading }
        assertTrue(graph.authManager.isAuthenticated.value)
    }

    @Test
    fun `forgot password sends the link, whose token resets the password once the form is valid`() {
        val forgot = ForgotPasswordViewModel(graph.api)
        forgot.updateEmail(DRIVER)
        forgot.send()
        assertTrue(forgot.state.await { !it.isLoading }.sent)

        val reset = ResetPasswordViewModel(SavedStateHandle(mapOf("token" to stub.lastResetToken(DRIVER))), graph.api)
        reset.updateNewPassword("short")
        assertEquals("Le mot de passe doit contenir au moins 8 caracteres", reset.state.value.validationError)
        reset.updateNewPassword("Nouveau2025!")
        reset.updateConfirmPassword("Nouveau2025?")
        assertEquals("Les mots de passe ne correspondent pas", reset.state.value.validationError)
        assertFalse(reset.state.value.isFormValid)
        reset.updateConfirmPassword("Nouveau2025!")
        reset.resetPassword()
        assertTrue(reset.state.await { !it.isLoading }.success)
        runBlocking { graph.authManager.login(DRIVER, "Nouveau2025!") }
        assertTrue(graph.authManager.isAuthenticated.value)
    }
}
