package com.zalmerex.driver.ui.navigation

import androidx.navigation.NavHostController

/**
 * Leaves the workflow for the entry below it; popBackStack's result is ignored.
 */
internal class DeliveryWorkflowBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
