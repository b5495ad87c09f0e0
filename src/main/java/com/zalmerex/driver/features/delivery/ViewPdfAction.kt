/*
 * Click action that opens the PDF viewer and turns share mode off before asking the view model to
 * download the PDF, the reverse of SharePdfAction.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.runtime.MutableState

internal class ViewPdfAction(
    private val viewModel: DeliveryNoteDetailViewModel,
    private val showPdfViewer: MutableState<Boolean>,
    private val shareMode: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        this.showPdfViewer.value = true
        this.shareMode.value = false
        this.viewModel.downloadPdf()
    }
}
