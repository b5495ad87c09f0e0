/*
 * Shows a viewer title in 16 sp text, limited to one line.
 */
package com.zalmerex.driver.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun InAppDocumentViewerTitle(title: String) {
    Text(title, fontSize = 16.sp, maxLines = 1)
}
