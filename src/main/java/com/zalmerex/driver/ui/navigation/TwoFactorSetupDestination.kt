/*
 * Shows the two-factor setup screen. It passes only a back action, which pops the top entry from
 * the controller given at construction.
 */
package com.zalmerex.driver.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalmerex.driver.features.profile.TwoFactorSetupScreen

class TwoFactorSetupDestination(private val navController: NavHostController) {
    @Composable
    fun Content(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        TwoFactorSetupScreen(TwoFactorSetupBack(navController))
    }
}
