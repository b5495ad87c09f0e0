/*
 * Top-bar back button that calls the supplied onBack callback on each click. The class is invoked
 * as a composable function, so a caller writes DeliveryNoteBackButton(onBack)() to emit it.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Bouton de retour de la barre supérieure du [DeliveryNoteDetailScreen].
 */
internal class DeliveryNoteBackButton(private val onBack: () -> Unit) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    }
}
