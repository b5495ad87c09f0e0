/*
 * A callback that opens the workflow for one note by passing its id with the "pickup" stage key.
 */
package com.zalmerex.driver.features.delivery

import com.zalmerex.driver.core.network.DeliveryNote

internal class NavigateToPickupAction(private val onNavigateToWorkflow: (String, String) -> Unit, private val note: DeliveryNote) : () -> Unit {

    override fun invoke() {
        onNavigateToWorkflow(note.id, "pickup")
    }

}
