/*
 * Shows a close button with the Material close icon that calls onDismiss when tapped.
 */
package com.zalmerex.driver.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun InAppDocumentViewerFromFileCloseButton(onDismiss: () -> Unit) {
    IconButton(onClick = onDismiss) {
        // The second argument is the icon's accessibility description.
        Icon(Icons.Default.Close, "Fermer")
    }
}
