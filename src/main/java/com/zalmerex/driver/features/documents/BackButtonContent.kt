/*
 * Renders a back-arrow icon button that runs the onBack callback given at construction; the icon
 * carries no content description.
 */
package com.zalmerex.driver.features.documents

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class BackButtonContent(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = onBack) {
            Icon(Icons.Filled.ArrowBack, contentDescription = null)
        }
    }
}
