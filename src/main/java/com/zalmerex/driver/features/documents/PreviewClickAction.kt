package com.zalmerex.driver.features.documents

import kotlin.jvm.internal.Lambda

/**
 * Zero-argument click callback that forwards straight to onPreview.
 */
internal class PreviewClickAction(
    private val onPreview: () -> Unit
) : Lambda<Unit>(0), Function0<Unit> {
    override operator fun invoke() {
        onPreview()
    }
}
