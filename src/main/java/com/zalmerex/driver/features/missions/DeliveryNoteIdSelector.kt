/*
 * Stateless singleton function that returns a delivery note's id string.
 */
package com.zalmerex.driver.features.missions

import com.zalmerex.driver.core.network.DeliveryNoteSummary

internal object DeliveryNoteIdSelector : (DeliveryNoteSummary) -> String {
    override fun invoke(cmr: DeliveryNoteSummary): String = cmr.id

}
