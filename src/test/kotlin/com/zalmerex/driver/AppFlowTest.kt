/*
 * Runs end-to-end flows under Robolectric. Each test starts a BackendStub and an AppDriver pointed
 * at it, launches MainActivity through an intent and drives the Compose screens by their visible
 * text. Android behaviour that Robolectric does not act out alone, such as permission answers,
 * running started services, location fixes and notification taps, is played by hand through
 * shadows. Teardown closes the activity if one was launched, then stops the backend.
 */
package com.zalmerex.driver

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.PowerManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.google.firebase.messaging.RemoteMessage
import com.zalmerex.driver.core.DRIVER
import com.zalmerex.driver.core.PASSWORD
import com.zalmerex.driver.core.awaitMain
import com.zalmerex.driver.core.location.LocationForegroundService
import com.zalmerex.driver.core.notifications.ZalmeRexFCMService
import com.zalmerex.stubs.BackendStub
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app as a user starts it: the launcher, a notification's tap, a reset link. */
@RunWith(RobolectricTestRunner::class)
class AppFlowTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Started before the driver, because AppDriver's init copies its base URL into a system
     * property. JUnit makes a new instance, and so a new backend, for each test.
     */
    private val stub = BackendStub.start()
    private val app = AppDriver(compose, stub)

    @Before
    fun exemptFromBatteryOptimisation() =
        shadowOf(app.context.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.context.packageName, true)

    @After
    fun stop() {
        // scenario is lateinit, so reading it in a test that never launched would throw.
        if (app.isLaunched) app.scenario.close()
        stub.stop()
    }

    @Test
    fun `the launcher goes through splash and login to each tab and back out by logout`() {
        app.launch().login(DRIVER, PASSWORD).waitFor("Julien")
        app.tab("Missions").waitFor(stub.mission("mis-102").get("reference").asString)
        app.tab("CMR").waitFor(stub.deliveryNote("dn-203").get("reference").asString)
        // Logging out takes two clicks, the action and its confirmation, and ends on the login
        // screen's heading.
        app.tab("Profil").click("Se déconnecter").click("Déconnexion").waitFor("Espace chauffeur")
    }

    @Test
    fun `the login screen shows each refusal, then takes a 2FA account's code`() {
        app.launch().login(DRIVER, "mauvais").waitFor("Email ou mot de passe incorrect")
        // Each login retypes both fields by text replacement, so attempts can follow one another
        // on the same form. These three accounts are refused for their role or account state.
        app.login("claire.dubois@transports-garnier.fr", "Bureau2024!").waitFor("reservee aux chauffeurs")
        app.login("antoine.girard@transports-garnier.fr", PASSWORD).waitFor("en attente de validation")
        app.login("nicolas.roux@transports-garnier.fr", PASSWORD).waitFor("Votre compte est suspendu")
        app.login("sophie.lefebvre@transports-garnier.fr", PASSWORD).waitFor("Code 2FA requis")
        // A wrong six-digit code is refused first; then the real code, computed by
        // BackendStub.totp from the account's secret, is accepted.
        app.type("Code de vérification", "000000").click("Se connecter").waitFor("invalide")
        app.type("Code de vérification", BackendStub.totp("KZXW6YTBOI2DKNRXGEZDGNBVGY3TQOJQ")).click("Se connecter").waitFor("Sophie")
    }

    @Test
    fun `starting a shift asks for location, runs untracked when denied and sends GPS positions when granted`() {
        val device = shadowOf(app.context as Application)
        fun startShift(grant: Boolean) {
            app.click("Démarrer mon service").click("GH-482-KL").click("Démarrer le service")
            // Robolectric shows no permission dialog. The test reads the last request, grants it
            // in the shadow when asked so that later permission checks agree, and delivers the
            // answer itself, with the same result for every requested permission.
            app.scenario.onActivity { activity ->
                val request = shadowOf(activity).lastRequestedPermission
                assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0])
                if (grant) device.grantPermissions(*request.requestedPermissions)
                val answer = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { answer })
            }
            app.waitFor("En service")
        }
        app.launch().login(DRIVER, PASSWORD)
        startShift(grant = false)
        // Denying location does not block the shift: the backend still records it as ONLINE.
        assertEquals("ONLINE", stub.shift(DRIVER)!!.get("status").asString)
        app.tab("Profil").click("Paramètres").waitFor("Inactif")
        // nextStartedService pops the queue of started services. Null here means the denied path
        // started none, and the later call sees only the service started after granting.
        assertNull(device.nextStartedService)

        app.tab("Accueil").waitFor("Pause")
        compose.onNode(hasText("Terminer") and hasClickAction()).performScrollTo().performClick() // not the checklist's "Terminer une…"
        app.click("Confirmer").waitFor("Démarrer mon service")
        startShift(grant = true)
        val gps = device.nextStartedService
        assertEquals(LocationForegroundService::class.java.name, gps.component!!.className)
        // Robolectric records started services without running them, so the service is built from
        // the captured intent and given onStartCommand by hand.
        Robolectric.buildService(LocationForegroundService::class.java, gps).create().startCommand(0, 1)
        shadowOf(app.context.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 44.84; longitude = -0.58 })
        awaitMain("a position at the stand-in") { stub.positions().isNotEmpty() }
        // A delta of 0.0 requires the latitude to arrive exactly as simulated.
        assertEquals(44.84, stub.positions()[0]["latitude"].asDouble, 0.0)
    }

    @Test
    fun `a mission notification's tap opens that mission once signed in`() {
        // Delivers a data message straight to the service. single() below fails unless exactly one
        // notification was posted.
        Robolectric.buildService(ZalmeRexFCMService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("driver").setData(mapOf("title" to "Nouvelle mission", "mission_id" to "mis-101")).build())
        val tap = shadowOf(app.context.getSystemService(NotificationManager::class.java)).allNotifications.single().contentIntent
        // The tap's saved intent launches the app before login, so the mission id must be kept
        // through sign-in.
        app.launch(shadowOf(tap).savedIntent)
            .login(DRIVER, PASSWORD).waitFor("Démarrer la mission")
    }

    @Test
    fun `a reset link opens the reset form, and the new password is taken`() {
        // Requests a reset over plain HTTP so the backend issues a token for the driver; the
        // response is closed unread.
        OkHttpClient().newCall(Request.Builder().url(stub.baseUrl() + "/api/auth/forgot-password")
            .post("""{"email":"$DRIVER"}""".toRequestBody()).build()).execute().close()
        val link = Uri.parse("https://driver-portal.example/reset-password?token=" + stub.lastResetToken(DRIVER))
        app.launch(Intent(Intent.ACTION_VIEW, link).setClassName(app.context, MainActivity::class.java.name))
            .type("Nouveau mot de passe", "Nouveau2025!").type("Confirmer le mot de passe", "Nouveau2025!")
            .click("Réinitialiser le mot de passe").waitFor("Mot de passe modifié")
    }
}
