package com.zalmerex.driver.features.documents

import kotlin.jvm.internal.Lambda

/**
 * Zero-argument click callback that forwards straight to onEdit.
 */
internal class EditClickAction(
    private val onEdit: () -> Unit
) : Lambda<Unit>(0), Function0<Unit> {
    override operator fun invoke() {
        onEdit()
    }
}
