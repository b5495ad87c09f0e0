package com.zalmerex.driver.ui.navigation

import androidx.navigation.NavHostController

/**
 * After a completed delivery, returns to the screen that opened the workflow, which reloads on
 * AppStateHolder.homeRefreshTrigger.
 */
internal class DeliveryWorkflowCompleteAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
