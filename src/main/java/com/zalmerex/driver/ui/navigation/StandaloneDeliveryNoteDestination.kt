/*
 * Shows the standalone delivery note screen with two callbacks on one controller: back, which pops
 * the top entry, and one that opens a note's workflow at a chosen phase.
 */
package com.zalmerex.driver.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalmerex.driver.features.delivery.StandaloneDeliveryNoteScreen

class StandaloneDeliveryNoteDestination(private val navController: NavHostController) {
    @Composable
    fun Content(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        StandaloneDeliveryNoteScreen(StandaloneDeliveryNoteBack(navController), DeliveryWorkflowPhaseNavigation(navController))
    }
}
