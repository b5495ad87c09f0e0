/*
 * Shows a document title in 16 sp text, limited to a single line.
 */
package com.zalmerex.driver.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun InAppDocumentViewerFromFileTitle(title: String) {
    Text(title, fontSize = 16.sp, maxLines = 1)
}
