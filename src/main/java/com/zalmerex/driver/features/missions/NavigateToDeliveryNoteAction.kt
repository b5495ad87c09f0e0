/*
 * Captures one delivery note and, when invoked, passes only its id to the caller's navigation
 * callback.
 */
package com.zalmerex.driver.features.missions

import com.zalmerex.driver.core.network.DeliveryNoteSummary

internal class NavigateToDeliveryNoteAction(
    private val onNavigateToDeliveryNote: (String) -> Unit,
    private val cmr: DeliveryNoteSummary
) : () -> Unit {
    override fun invoke() = onNavigateToDeliveryNote(cmr.id)

}
