/*
 * Loads one delivery note by the id held in saved state as soon as the view model is created and,
 * on request, fetches its regenerated PDF as base64, decodes it and writes it into the app cache
 * directory. Every change goes through _state by copying its current value, so the loading, note,
 * error and PDF fields change independently. The PDF file name uses the note's reference and falls
 * back to the id if fetchNote has not filled the note yet.
 */
package com.zalmerex.driver.features.delivery

import android.content.Context
import android.util.Base64
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmerex.driver.core.network.ApiEndpoints
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

@HiltViewModel
class DeliveryNoteDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val api: ApiEndpoints,
    val okHttpClient: OkHttpClient,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * A missing id becomes an empty string and is still sent to the server.
     */
    private val noteId: String = savedStateHandle["id"] ?: ""

    private val _state = mutableStateOf(DeliveryNoteDetailUiState())
    val state: State<DeliveryNoteDetailUiState> = _state

    init { fetchNote() }

    fun fetchNote() {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true)
            try {
                val resp = api.getDeliveryNote(noteId)
                // A successful fetch here leaves any earlier error in place.
                _state.value = _state.value.copy(note = resp.data, isLoading = false)
            } catch (e: Exception) {
                _state.value = _state.value.copy(isLoading = false, error = e.localizedMessage)
            }
        }
    }

    fun downloadPdf() {
        viewModelScope.launch {
            _state.value = _state.value.copy(isDownloadingPdf = true, pdfError = null)
            try {
                val pdfData = api.regeneratePDF(noteId).data
                // A missing payload throws, which the catch below turns into pdfError.
                val base64 = pdfData?.pdfBase64 ?: throw Exception("No PDF data")
                // Strip a data-URI prefix if the server sent one
                val cleanBase64 = if ("base64," in base64) base64.substringAfter("base64,") else base64
                val bytes = Base64.decode(cleanBase64, Base64.DEFAULT)
                val ref = _state.value.note?.reference ?: noteId
                val baseDir = context.cacheDir.canonicalFile
                val file = File(baseDir, "CMR-$ref.pdf").canonicalFile
                // Canonical paths resolve any ".." inside the reference, so a name that would land
                // outside the cache directory, such as reference "/../../x", is rejected.
                if (!file.toPath().startsWith(baseDir.toPath())) throw Exception("Invalid PDF file name")
                file.writeBytes(bytes)
                _state.value = _state.value.copy(isDownloadingPdf = false, pdfFile = file)
            } catch (e: Exception) {
                _state.value = _state.value.copy(isDownloadingPdf = false, pdfError = "Impossible de télécharger le PDF")
            }
        }
    }

    fun clearPdfFile() {
        // Only the state is reset; the written file stays in the cache directory.
        _state.value = _state.value.copy(pdfFile = null)
    }
}
