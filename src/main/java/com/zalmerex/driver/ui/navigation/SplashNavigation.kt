/*
 * Navigates to the splash route, first popping entries through the battery-optimization route,
 * inclusive.
 */
package com.zalmerex.driver.ui.navigation

import androidx.navigation.NavHostController

class SplashNavigation(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Route.Splash.route, BatteryOptimizationPopUpToNavigation)
    }
}
