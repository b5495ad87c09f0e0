/*
 * Supplies the content of the submit button. It chooses between a progress spinner and the save
 * label, based on the uploading flag of the documents UI state.
 */
package com.zalmerex.driver.features.documents

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class SubmitButtonContent(
    private val state: State<DriverDocumentsUiState>
) {
    // Shows a spinner while the upload is running, the label otherwise
    @Composable
    operator fun invoke(scope: RowScope) {
        // Reading state.value inside this composable makes the content recompose whenever the flag
        // flips, so the spinner and label swap on their own.
        if (state.value.isUploading) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Text("Enregistrer", fontWeight = FontWeight.SemiBold)
        }
    }
}
