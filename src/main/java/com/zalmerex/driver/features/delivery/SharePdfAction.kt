/*
 * Click action that switches to share mode by closing the PDF viewer and setting shareMode, then
 * asks the view model to download the PDF.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.runtime.MutableState

internal class SharePdfAction(
    private val viewModel: DeliveryNoteDetailViewModel,
    private val showPdfViewer: MutableState<Boolean>,
    private val shareMode: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        this.showPdfViewer.value = false
        this.shareMode.value = true
        this.viewModel.downloadPdf()
    }
}
