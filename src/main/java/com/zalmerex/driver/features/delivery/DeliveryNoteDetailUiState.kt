/*
 * Screen state for one delivery note: its load flag and error, plus a separate PDF download flag,
 * file and error.
 */
package com.zalmerex.driver.features.delivery

import com.zalmerex.driver.core.network.DeliveryNote
import java.io.File

data class DeliveryNoteDetailUiState(
    val note: DeliveryNote? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
    val isDownloadingPdf: Boolean = false,
    val pdfFile: File? = null,
    val pdfError: String? = null,
)
