/*
 * Shows a close button, drawn as a text cross, that calls onDismiss when tapped.
 */
package com.zalmerex.driver.ui.components

import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun InAppDocumentViewerCloseButton(onDismiss: () -> Unit) {
    IconButton(onClick = onDismiss) {
        Text("✕")
    }
}
