/*
 * Marks one note as pending deletion by storing it in the shared state, which DeleteCmrAction or
 * CancelDeleteAction later clears.
 */
package com.zalmerex.driver.features.missions

import androidx.compose.runtime.MutableState
import com.zalmerex.driver.core.network.DeliveryNoteSummary

internal class DeleteCmrRequestAction(
    private val cmr: DeliveryNoteSummary,
    private val cmrToDelete: MutableState<DeliveryNoteSummary?>
) : () -> Unit {
    override fun invoke() {
        cmrToDelete.value = cmr
    }

}
