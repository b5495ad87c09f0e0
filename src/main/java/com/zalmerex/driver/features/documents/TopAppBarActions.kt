/*
 * Provides the action slot of a top app bar: one add icon button, tinted with the brand color,
 * that opens the add sheet by setting the shared showAddSheet flag.
 */
package com.zalmerex.driver.features.documents

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zalmerex.driver.ui.theme.ZalmeRexColors

internal class TopAppBarActions(
    private val showAddSheet: MutableState<Boolean>,
    private val colors: ZalmeRexColors
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Only sets the flag to true; something else holding this state must reset it.
        IconButton(onClick = { showAddSheet.value = true }) {
            Icon(Icons.Filled.AddCircle, "Ajouter", tint = colors.brand)
        }
    }
}
