package com.zalmerex.driver

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zalmerex.driver.core.setOnline
import com.zalmerex.stubs.BackendStub
import org.robolectric.Shadows.shadowOf

/**
 * Drives the app as a user would: the manifest's ZalmeRexApp and MainActivity, launched from an
 * intent, against the backend stand-in, on a device that is online.
 */
class AppDriver(val compose: ComposeTestRule, val stub: BackendStub) {
    val context: Context = ApplicationProvider.getApplicationContext()
    lateinit var scenario: ActivityScenario<MainActivity>
    val isLaunched get() = ::scenario.isInitialized

    init {
        System.setProperty("zalmerex.server.url", stub.baseUrl())
        // A new process: the app's shared state starts over, whatever an earlier test left there.
        AppStateHolder.apply {
            selectedTab.value = 0; activeMissionId.value = null; activeMissionCount.value = 0
            resetPasswordToken.value = null; deepLinkMissionId.value = null; homeRefreshTrigger.value = 0
        }
    }

    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(context, MainActivity::class.java.name)) = apply {
        setOnline(context, true)
        scenario = ActivityScenario.launch(intent)
    }

    /** Runs the main looper until [text] shows, or fails after [timeoutMs]. */
    fun waitFor(text: String, timeoutMs: Long = 15_000) = apply {
        val end = System.currentTimeMillis() + timeoutMs
        while (compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "\"$text\" never showed on:\n" + screen() }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun click(text: String) = apply {
        waitFor(text)
        val node = compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true)[0]
        runCatching { node.performScrollTo() } // brings it into the small Robolectric window when a list holds it
        node.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens a bottom tab: its label is the last node with that exact text. */
    fun tab(label: String) = apply {
        waitFor(label)
        compose.onAllNodes(hasText(label), useUnmergedTree = true).onLast().performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun type(label: String, value: String) = apply {
        waitFor(label)
        compose.onNode(hasSetTextAction() and hasText(label, substring = true)).performTextReplacement(value)
    }

    fun login(email: String, password: String) = waitFor("Espace chauffeur").type("Email", email).type("Mot de passe", password).click("Se connecter")

    fun screen(): String = compose.onRoot(useUnmergedTree = true).printToString()
}
