/*
 * Wraps a Boolean toggle handler as a no-argument callback that always passes false.
 */
package com.zalmerex.driver.features.delivery

internal class ToggleListFalseCallback(
    private val onToggle: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() = onToggle(false)
}
