/*
 * Pops the back stack through the latest delivery workflow entry, inclusive, before the next
 * destination is added.
 */
package com.zalmerex.driver.ui.navigation

import androidx.navigation.NavOptionsBuilder

internal object DeliveryWorkflowPopUpToNavigation : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(Route.DeliveryWorkflow.route, DeliveryWorkflowPopUpToInclusive)
    }
}
