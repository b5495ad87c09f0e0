/*
 * Wraps a Boolean toggle handler as a no-argument callback that always passes true.
 */
package com.zalmerex.driver.features.delivery

internal class ToggleListTrueCallback(
    private val onToggle: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() = onToggle(true)
}
