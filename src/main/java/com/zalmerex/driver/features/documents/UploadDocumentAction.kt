/*
 * Reads the current form selections from the state holders and starts an upload through the view
 * model when invoked. Nothing is sent while no file bytes are selected.
 */
package com.zalmerex.driver.features.documents

import androidx.compose.runtime.MutableState

internal class UploadDocumentAction(
    private val viewModel: DriverDocumentsViewModel,
    private val onDismiss: () -> Unit,
    private val selectedFileBytes: MutableState<ByteArray?>,
    private val selectedType: MutableState<String>,
    private val selectedFileName: MutableState<String?>,
    private val hasExpiry: MutableState<Boolean>,
    private val expiryDate: MutableState<String>
) : () -> Unit {
    override operator fun invoke() {
        val bytes = selectedFileBytes.value ?: return
        // The document name sent is the label for the selected type, not the file name.
        val typeLabel = DriverDocumentsViewModel.labelForType(selectedType.value)
        viewModel.uploadDocument(
            type = selectedType.value,
            name = typeLabel,
            fileBytes = bytes,
            fileName = selectedFileName.value ?: "document.jpg",
            mimeType = "image/jpeg",
            // The expiry date is only sent when enabled and filled in
            expiresAt = if (hasExpiry.value && expiryDate.value.isNotBlank())
                expiryDate.value else null,
            // Runs once the upload and the document record succeed.
            onDone = onDismiss,
        )
    }
}
