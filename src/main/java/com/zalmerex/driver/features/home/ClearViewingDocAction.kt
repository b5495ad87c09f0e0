/*
 * Clears the shared viewing-document state by setting it to null whenever this no-argument
 * callback runs.
 */
package com.zalmerex.driver.features.home

import androidx.compose.runtime.MutableState
import com.zalmerex.driver.core.network.VehicleDocument

internal class ClearViewingDocAction(
    private val viewingDoc: MutableState<VehicleDocument?>,
) : () -> Unit {
    override fun invoke() {
        viewingDoc.value = null
    }
}
