/*
 * Opens a document for viewing by putting it into the shared viewing state.
 */
package com.zalmerex.driver.features.home

import androidx.compose.runtime.MutableState
import com.zalmerex.driver.core.network.VehicleDocument
import okhttp3.OkHttpClient

internal class OpenDocumentAction(
    private val doc: VehicleDocument,
    private val okHttpClient: OkHttpClient?,
    private val viewingDoc: MutableState<VehicleDocument?>,
) : () -> Unit {
    override fun invoke() {
        // A missing file URL or a null client returns early and leaves the current view unchanged.
        if (doc.fileUrl == null) return
        okHttpClient ?: return
        viewingDoc.value = doc
    }
}
