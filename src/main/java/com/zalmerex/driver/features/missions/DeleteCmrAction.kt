/*
 * Confirms a deletion: asks the view model to delete the note by id, then clears the
 * pending-deletion state.
 */
package com.zalmerex.driver.features.missions

import androidx.compose.runtime.MutableState
import com.zalmerex.driver.core.network.DeliveryNoteSummary

internal class DeleteCmrAction(
    private val viewModel: MissionListViewModel,
    private val cmr: DeliveryNoteSummary,
    private val cmrToDelete: MutableState<DeliveryNoteSummary?>
) : () -> Unit {
    override fun invoke() {
        viewModel.deleteStandaloneCMR(cmr.id)
        // Runs only if deleteStandaloneCMR returns without throwing; otherwise the pending state
        // stays set.
        cmrToDelete.value = null
    }

}
