/*
 * Opens a note's workflow at the phase the caller gives. Before pushing it, it pops entries
 * through the standalone CMR route, inclusive.
 */
package com.zalmerex.driver.ui.navigation

import androidx.navigation.NavHostController

internal class DeliveryWorkflowPhaseNavigation(
    private val navController: NavHostController
) : (String, String) -> Unit {
    override fun invoke(noteId: String, phase: String) {
        navController.navigate(Route.DeliveryWorkflow.create(noteId, phase), StandaloneCmrPopUpToNavigation)
    }
}
