/*
 * Flips a shared boolean state between true and false on each call.
 */
package com.zalmerex.driver.features.home

import androidx.compose.runtime.MutableState

internal class ToggleExpandedAction(
    private val isExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isExpanded.value = !isExpanded.value
    }
}
