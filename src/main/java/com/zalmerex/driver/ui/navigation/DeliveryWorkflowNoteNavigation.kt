/*
 * Opens a note's workflow at the "delivery" phase. It first pops through the latest workflow
 * entry, inclusive, so switching notes replaces that entry rather than stacking a new one.
 */
package com.zalmerex.driver.ui.navigation

import androidx.navigation.NavHostController

internal class DeliveryWorkflowNoteNavigation(
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(noteId: String) {
        navController.navigate(Route.DeliveryWorkflow.create(noteId, "delivery"), DeliveryWorkflowPopUpToNavigation)
    }
}
