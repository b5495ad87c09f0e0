/*
 * Renders the document row at a given index and reports its clicks by writing the clicked document
 * into the preview or edit state passed in. The caller owns both states.
 */
package com.zalmerex.driver.features.documents

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zalmerex.driver.core.network.DriverDocument

class DocumentItemContent(
    private val items: List<DriverDocument>,
    private val previewDocument: MutableState<DriverDocument?>,
    private val editDocument: MutableState<DriverDocument?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws here.
        val doc = items[index]
        DocumentRow(
            doc = doc,
            // Only documents with a file can be previewed
            onPreview = { if (doc.fileUrl != null) previewDocument.value = doc },
            onEdit = { editDocument.value = doc },
        )
    }
}
