/*
 * Back callback for the two-factor setup screen that pops the top back stack entry.
 */
package com.zalmerex.driver.ui.navigation

import androidx.navigation.NavHostController

internal class TwoFactorSetupBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
