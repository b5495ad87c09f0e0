/*
 * Shows the delivery workflow screen with three callbacks that share one controller: back,
 * completion, and switching to another note's workflow. Nothing is read from the back stack entry
 * here.
 */
package com.zalmerex.driver.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalmerex.driver.features.delivery.DeliveryWorkflowScreen

class DeliveryWorkflowDestination(private val navController: NavHostController) {
    @Composable
    fun Content(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        DeliveryWorkflowScreen(DeliveryWorkflowBackAction(navController), DeliveryWorkflowCompleteAction(navController), DeliveryWorkflowNoteNavigation(navController))
    }
}
