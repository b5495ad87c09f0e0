/*
 * Wraps an edit callback as a no-argument function that forwards each call.
 */
package com.zalmerex.driver.features.documents

internal class EditClickAction(
    private val onEdit: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        onEdit()
    }
}
