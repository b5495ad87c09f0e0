package com.zalmerex.driver

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.PowerManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.zalmerex.stubs.BackendStub
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start command of the README (not one of the tests): starts the backend stand-in, boots the app
 * under Robolectric, its host here, through the manifest's ZalmeRexApp and MainActivity's launcher
 * intent, or the link given in -Dstart.link, and prints the text of the screen reached.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val stub = BackendStub.start()
        println("Backend stand-in: " + stub.baseUrl())
        val app = AppDriver(compose, stub)
        // The device has already exempted the app from battery optimisation.
        shadowOf(app.context.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.context.packageName, true)
        val link = System.getProperty("start.link")
        if (link.isNullOrBlank()) app.launch()
        else app.launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClassName(app.context, MainActivity::class.java.name))
        repeat(150) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        println(app.screen())
        app.scenario.close()
        stub.stop()
    }
}
