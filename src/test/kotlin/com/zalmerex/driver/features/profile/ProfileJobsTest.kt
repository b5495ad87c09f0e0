/*
 * Robolectric tests of the profile, password, two-factor and driver-document view models and of
 * data export and account deletion, each against its own BackendStub after a login before each
 * test. All view models are built from one AppGraph and share its session. The document test
 * drives the Compose screen in a Robolectric-built ComponentActivity and answers its file picker
 * through shadows. await pumps the main looper until its condition holds.
 */
package com.zalmerex.driver.features.profile

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.zalmerex.driver.core.AppGraph
import com.zalmerex.driver.core.awaitMain
import com.zalmerex.driver.core.DRIVER
import com.zalmerex.driver.core.PASSWORD
import com.zalmerex.driver.core.network.CsrfInterceptor
import com.zalmerex.driver.core.network.NetworkModule
import com.zalmerex.driver.core.storage.DriverSignatureStore
import com.zalmerex.driver.features.documents.DriverDocumentsScreen
import com.zalmerex.driver.features.documents.DriverDocumentsViewModel
import com.zalmerex.driver.ui.components.loadDocumentFromUrl
import com.zalmerex.driver.ui.theme.ZalmeRexTheme
import com.zalmerex.stubs.BackendStub
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Profile, 2FA and driver documents view models against the backend stand-in, signed in as a driver. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileJobsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val ctx = ApplicationProvider.getApplicationContext<Application>()
    private val stub = BackendStub.start()
    private val g = AppGraph(ctx, stub.baseUrl())
    private val api = g.api

    @Before
    fun signIn() = runBlocking { g.authManager.login(DRIVER, PASSWORD) }

    @After
    fun stop() = stub.stop()

    /**
     * Each call builds a fresh view model, so a second one reloads everything from the stub.
     */
    private fun profile() = ProfileViewModel(api, g.authManager, g.storage, DriverSignatureStore(ctx), ctx)

    /** Runs the main looper until [done], while the stand-in answers on its own threads. */
    private fun await(done: () -> Boolean) = awaitMain(done = done)

    @Test
    fun `password form rules`() {
        // A valid baseline, which the checks below copy with one or two fields changed.
        val s = ProfileUiState(currentPassword = "old", newPassword = "Nouveau2024", confirmPassword = "Nouveau2024")
        assertTrue(s.isPasswordFormValid())
        assertNull(s.getPasswordValidationError())
        // Both rules fail here, a 5-character password and a different confirmation, yet the
        // length message is returned, so length is checked first.
        assertEquals("Minimum 8 caractères", s.copy(newPassword = "court", confirmPassword = "x").getPasswordValidationError())
        assertEquals("Les mots de passe ne correspondent pas", s.copy(confirmPassword = "Autre2024").getPasswordValidationError())
        // A current password of one space is invalid: blank counts as missing.
        assertFalse(s.copy(currentPassword = " ").isPasswordFormValid())
    }

    @Test
    fun `a saved phone shows on the next load, a wrong current password keeps the fields`() {
        val vm = profile()
        // Waiting for the e-mail proves the profile has loaded, not only that loading stopped.
        await { vm.state.value.email == DRIVER && !vm.state.value.isLoading }
        vm.onPhoneChanged("06 12 34 56 78")
        vm.saveProfile()
        await { vm.state.value.showSaved }
        // The stub trims and stores the phone, so a new view model reads it back from the server.
        val reloaded = profile()
        await { !reloaded.state.value.isLoading && reloaded.state.value.email == DRIVER }
        assertEquals("06 12 34 56 78", reloaded.state.value.phone)
        // Freshly loaded values are the baseline, so nothing counts as changed.
        assertFalse(reloaded.state.value.hasChanges)

        vm.onCurrentPasswordChanged("Faux2024!")
        vm.onNewPasswordChanged("Nouveau2024!")
        vm.onConfirmPasswordChanged("Nouveau2024!")
        vm.changePassword()
        // The stub answers 400 when the current password does not match.
        await { vm.state.value.passwordError != null }
        // The typed new password survives the failure, so a retry needs only the current password
        // fixed.
        assertEquals("Nouveau2024!", vm.state.value.newPassword)
        vm.onCurrentPasswordChanged(PASSWORD)
        vm.changePassword()
        await { vm.state.value.passwordChanged }
        // After a success the password fields are cleared.
        assertEquals("", vm.state.value.currentPassword)
    }

    @Test
    fun `2FA setup and verify turn it on in the profile, disable needs the password`() {
        val tf = TwoFactorViewModel(api)
        tf.setup()
        // The stub's setup draws a new random secret and keeps it pending until verified.
        await { tf.state.value.secret.isNotEmpty() }
        tf.goToVerify()
        // BackendStub.totp gives the current code, and the stub also accepts the codes of the 30 s
        // steps just before and after, so crossing a step boundary here does not fail the test.
        tf.updateVerificationCode(BackendStub.totp(tf.state.value.secret))
        tf.verify()
        await { tf.state.value.step == TwoFactorStep.SUCCESS }
        val vm = profile()
        // A new profile view model sees totpEnabled, which the stub sets whenever an active secret
        // exists.
        await { vm.state.value.totpEnabled }

        var disabled = false
        tf.updateDisablePassword("Faux2024!")
        // The callback runs only on success; the wrong password leaves it unset and sets an error.
        tf.disable { disabled = true }
        await { tf.state.value.error != null }
        tf.updateDisablePassword(PASSWORD)
        tf.disable { disabled = true }
        await { disabled }
        vm.fetchProfile()
        // Refetched, the profile shows 2FA off; waiting for loading to end keeps the old state
        // from passing.
        await { !vm.state.value.isLoading && !vm.state.value.totpEnabled }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun `upload, replace and preview a driver document, an unknown type keeps the sheet open`() {
        // The view model gets a client with the graph's cookie jar and CSRF interceptor, and the
        // test reuses that client to download the served files.
        val client = NetworkModule.provideOkHttpClient(g.cookieJar, CsrfInterceptor())
        val vm = DriverDocumentsViewModel(api, client)
        await { !vm.state.value.isLoading && vm.state.value.documents.isNotEmpty() }
        val before = vm.state.value.documents.map { it.id }
        // The add sheet, its picker answered with a photo from the app's cache through its FileProvider.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = host.get()
        activity.setContent { ZalmeRexTheme(darkTheme = false) { DriverDocumentsScreen({}, vm) } }
        val photo = File(ctx.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        // FileProvider keeps its roots in a static cache, which still holds an earlier test's data directory.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        compose.onNodeWithContentDescription("Ajouter").performClick()
        compose.onNodeWithText("Certificat ADR").performClick()
        compose.onNode(isToggleable()).performClick()
        // A past date: the stub's expiryStatus gives EXPIRED when expiresAt is before today, as
        // asserted below.
        compose.onNodeWithText("AAAA-MM-JJ").performTextInput("2020-01-01")
        compose.onNodeWithText("Choisir un fichier (photo)").performClick()
        // Robolectric records the picker's intent instead of launching it, and receiveResult
        // answers that request with the photo's content URI.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(FileProvider.getUriForFile(ctx, "com.zalmerex.driver.fileprovider", photo)))
        compose.onNodeWithText("Envoyer").performClick()
        await { !vm.state.value.isLoading && vm.state.value.documents.size == before.size + 1 }
        // The add sheet has closed after the upload.
        compose.onNodeWithText("Ajouter un document").assertDoesNotExist()
        // Destroyed before the later checks, which need no UI.
        host.destroy()
        val doc = vm.state.value.documents.first { it.id !in before }
        assertEquals("Certificat ADR", doc.name)
        assertEquals("EXPIRED", doc.status)
        // The stub serves an upload's exact bytes under /files/, so the download must equal the
        // picked photo.
        assertArrayEquals(photo.readBytes(), client.newCall(Request.Builder().url(vm.resolveUrl(doc.fileUrl)!!).build()).execute().body!!.bytes())

        var closed = false
        vm.updateDocument(doc.id, byteArrayOf(3, 4, 5), "document.jpg", "image/jpeg", "") { closed = true }
        await { closed && !vm.state.value.isLoading }
        val replaced = vm.state.value.documents.first { it.id == doc.id }
        // The stub computes status on each read from expiresAt: none, or more than 30 days ahead,
        // is VALID, before today is EXPIRED, else EXPIRING_SOON.
        assertEquals("VALID", replaced.status)
        val url = vm.resolveUrl(replaced.fileUrl)!!
        assertArrayEquals(byteArrayOf(3, 4, 5), client.newCall(Request.Builder().url(url).build()).execute().body!!.bytes())
        // A served file whose last path segment has no dot reaches the viewer's renderer as a PDF.
        val scan = runBlocking { api.uploadFile(MultipartBody.Part.createFormData("file", "scan",
            byteArrayOf(7, 8).toRequestBody("application/pdf; charset=binary".toMediaType()))) }.url!!
        runBlocking { loadDocumentFromUrl(scan, client, ctx, mutableStateOf(null), mutableStateOf(true), mutableStateOf(emptyList()), mutableStateOf(null)) }
        // Only the file the viewer writes is checked, not its state holders.
        assertArrayEquals(byteArrayOf(7, 8), File(ctx.cacheDir, "viewer_tmp.pdf").readBytes())

        // An upload answered without a URL leaves the document as it was.
        val noUrl = g.client { chain ->
            if (chain.request().url.encodedPath != "/api/upload") chain.proceed(chain.request())
            else Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{\"success\":true,\"data\":{}}".toResponseBody("application/json".toMediaType())).build()
        }
        closed = false
        // Built on the intercepting client, so only the upload is answered locally and every other
        // call still reaches the stub.
        val noUrlVm = DriverDocumentsViewModel(g.api(noUrl), noUrl)
        noUrlVm.updateDocument(doc.id, byteArrayOf(6), "autre.png", "image/png", "") { closed = true }
        await { noUrlVm.state.value.uploadError != null && !noUrlVm.state.value.isLoading }
        assertFalse(closed)
        // The document still equals its state after the replacement.
        assertEquals(replaced, noUrlVm.state.value.documents.first { it.id == doc.id })

        closed = false
        // PASSPORT is not among the stub's document types, so the creation fails with 400 and the
        // callback never runs.
        vm.uploadDocument("PASSPORT", "Passeport", byteArrayOf(1), "document.jpg", "image/jpeg", null) { closed = true }
        await { vm.state.value.uploadError != null }
        assertFalse(closed)
    }

    @Test
    fun `export shares the driver's data through the FileProvider, and deletion with the password removes the account`() {
        signIn()
        val vm = profile()
        vm.exportData()
        await { !vm.state.value.isExporting }
        // The started activity is a chooser, and the share intent travels in its EXTRA_INTENT
        // extra.
        val shared = shadowOf(ctx).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.zalmerex.driver.fileprovider", shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        // The stub's export includes the profile, so the file holds the driver's e-mail.
        assertTrue(File(ctx.cacheDir, "zalmerex_export.json").readText().contains(DRIVER))

        vm.onDeletePasswordChanged(PASSWORD)
        vm.deleteAccount()
        // The stub marks the account DELETED and ends its sessions; the test waits until the app
        // sees itself logged out.
        await { !g.authManager.isAuthenticated.value }
        // Deletion changes the status only, and the stub keeps the account record.
        assertEquals("DELETED", stub.account(DRIVER)!!.get("status").asString)
    }
}
