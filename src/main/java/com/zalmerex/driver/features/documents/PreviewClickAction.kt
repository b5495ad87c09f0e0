/*
 * Wraps a preview callback as a no-argument function that forwards each call.
 */
package com.zalmerex.driver.features.documents

internal class PreviewClickAction(
    private val onPreview: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        onPreview()
    }
}
