/*
 * Reports to the splash screen whether an authenticated session exists and whether battery
 * optimization still applies to the app.
 */
package com.zalmerex.driver.features.splash

import androidx.lifecycle.ViewModel
import com.zalmerex.driver.core.auth.AuthManager
import com.zalmerex.driver.core.location.BatteryOptimizationHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val authManager: AuthManager,
    val batteryOptimizationHelper: BatteryOptimizationHelper
) : ViewModel() {
    suspend fun checkSession(): Boolean {
        // Awaited before the flag is read, so the result reflects this check.
        authManager.checkSession()
        // Reads a single snapshot; later changes to the flag are not observed.
        return authManager.isAuthenticated.value
    }

    // Expose l'état de la permission d'optimisation batterie
    fun isBatteryOptimized(): Boolean = !batteryOptimizationHelper.isIgnoringBatteryOptimizations()
}
