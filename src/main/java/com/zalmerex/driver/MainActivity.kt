/*
 * Hosts the Compose UI and copies deep-link data from incoming intents into AppStateHolder flows,
 * so screens observe the reset token and mission id instead of reading intents themselves. The
 * activity itself is supplied through LocalActivity to everything under the theme.
 */
package com.zalmerex.driver

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.CompositionLocalProvider
import com.zalmerex.driver.ui.navigation.ZalmeRexNavHost
import com.zalmerex.driver.ui.theme.ZalmeRexTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Runs before setContent so the flows already hold the values on first composition.
        handleDeepLink(intent)

        setContent {
            CompositionLocalProvider(LocalActivity provides this) {
                ZalmeRexTheme {
                    ZalmeRexNavHost()
                }
            }
        }
    }

    /**
     * Handles intents delivered to the already running activity, which onCreate does not see.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
    }

    private fun handleDeepLink(intent: Intent?) {
        intent?.data?.let { uri ->
            // .../reset-password?token=X
            if (uri.path?.contains("reset-password") == true) {
                // A link without a token leaves any earlier token in place rather than clearing
                // it.
                uri.getQueryParameter("token")?.let { token ->
                    AppStateHolder.resetPasswordToken.value = token
                }
            }
        }
        // Mission à ouvrir, transmise en extra de l'intent (notification, sans URI)
        val missionId = intent?.getStringExtra("mission_id")
        // Likewise, an intent without the extra keeps the previously stored mission id.
        if (missionId != null) {
            AppStateHolder.deepLinkMissionId.value = missionId
        }
    }
}
