/*
 * Resets the shared pending-deletion state to null, undoing DeleteCmrRequestAction without
 * touching the view model.
 */
package com.zalmerex.driver.features.missions

import androidx.compose.runtime.MutableState
import com.zalmerex.driver.core.network.DeliveryNoteSummary

internal class CancelDeleteAction(
    private val cmrToDelete: MutableState<DeliveryNoteSummary?>
) : () -> Unit {
    override fun invoke() {
        cmrToDelete.value = null
    }

}
