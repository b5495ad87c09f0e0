/*
 * Loads the driver's documents and uploads new or replacement files, publishing each change
 * through one state flow. Each network action runs in viewModelScope and raises its busy flag; on
 * failure it clears the flag and stores the exception message. Uploads post the file as multipart
 * to get a URL, then create or update the record with that URL. On success the caller's onDone
 * runs and the list reloads. A first load starts as soon as the view model is created.
 */
package com.zalmerex.driver.features.documents

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmerex.driver.BuildConfig
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.CreateDriverDocumentRequest
import com.zalmerex.driver.core.network.UpdateDriverDocumentRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

@HiltViewModel
class DriverDocumentsViewModel @Inject constructor(
    private val api: ApiEndpoints,
    val okHttpClient: OkHttpClient,
) : ViewModel() {

    /**
     * Only this class writes the state, always through update and copy, so any field not named
     * keeps its current value.
     */
    private val _state = MutableStateFlow(DriverDocumentsUiState())
    val state: StateFlow<DriverDocumentsUiState> = _state.asStateFlow()

    companion object {
        // Pairs each API document type code with the French label shown for it; labelForType
        // searches the pairs in list order.
        val DOCUMENT_TYPES = listOf(
            "DRIVER_LICENSE"     to "Permis de conduire",
            "DRIVER_CARD"        to "Carte conducteur",
            "FIMO_FCO"           to "FIMO / FCO",
            "ADR_CERTIFICATE"    to "Certificat ADR",
            "MEDICAL_FITNESS"    to "Aptitude médicale",
            "NATIONAL_ID"        to "Pièce d'identité",
            "EMPLOYMENT_CONTRACT" to "Contrat de travail",
        )

        // Falls back from the label to the raw type, then to "Document": "FIMO_FCO" gives "FIMO /
        // FCO", "X" gives "X", and null gives "Document".
        fun labelForType(type: String?): String =
            DOCUMENT_TYPES.find { it.first == type }?.second ?: type ?: "Document"
    }

    init { fetchDocuments() }

    fun fetchDocuments() {
        viewModelScope.launch {
            // Clears any earlier error first. On failure the old list stays, and null response
            // data becomes an empty list.
            _state.update { it.copy(isLoading = true, error = null) }
            try {
                val response = api.getDriverDocuments()
                _state.update { s -> s.copy(isLoading = false, documents = response.data ?: emptyList()) }
            } catch (e: Exception) {
                _state.update { s -> s.copy(isLoading = false, error = e.localizedMessage) }
            }
        }
    }

    /**
     * Creates a document in two calls: the file is uploaded first, and the URL it returns is
     * stored in the new record.
     */
    fun uploadDocument(
        type: String,
        name: String,
        fileBytes: ByteArray,
        fileName: String,
        mimeType: String,
        expiresAt: String?,
        onDone: () -> Unit,
    ) {
        viewModelScope.launch {
            _state.update { it.copy(isUploading = true, uploadError = null) }
            try {
                val part = MultipartBody.Part.createFormData(
                    "file", fileName, fileBytes.toRequestBody(mimeType.toMediaType())
                )
                val uploadResult = api.uploadFile(part)
                // A missing URL throws, so createDriverDocument never runs, and the catch below
                // turns it into uploadError.
                val fileUrl = uploadResult.url ?: throw Exception("Upload failed")
                api.createDriverDocument(
                    CreateDriverDocumentRequest(
                        type         = type,
                        name         = name,
                        fileUrl      = fileUrl,
                        fileName     = fileName,
                        mimeType     = mimeType,
                        fileSize     = fileBytes.size,
                        expiresAt    = expiresAt,
                    )
                )
                // Clears the upload flag before onDone runs; fetchDocuments then launches its own
                // coroutine, so this one does not wait for the reload.
                _state.update { it.copy(isUploading = false) }
                onDone()
                fetchDocuments()
            } catch (e: Exception) {
                _state.update { it.copy(isUploading = false, uploadError = e.localizedMessage) }
            }
        }
    }

    /**
     * Edits an existing document. The new file is optional, and expiresAt is sent either way.
     */
    fun updateDocument(
        documentId: String,
        fileBytes: ByteArray?,
        fileName: String?,
        mimeType: String?,
        expiresAt: String?,
        onDone: () -> Unit,
    ) {
        viewModelScope.launch {
            _state.update { it.copy(isUploading = true, uploadError = null) }
            try {
                var fileUrl: String? = null
                // Uploads only when bytes, name and MIME type are all present. Otherwise fileUrl
                // stays null. An upload without a URL throws, so the document keeps its file.
                if (fileBytes != null && fileName != null && mimeType != null) {
                    val part = MultipartBody.Part.createFormData(
                        "file", fileName, fileBytes.toRequestBody(mimeType.toMediaType())
                    )
                    fileUrl = api.uploadFile(part).url ?: throw Exception("Upload failed")
                }
                // Without a new file, fileUrl and fileSize are sent as null, while fileName and
                // mimeType are passed as given.
                api.updateDriverDocument(
                    documentId,
                    UpdateDriverDocumentRequest(
                        fileUrl   = fileUrl,
                        fileName  = fileName,
                        mimeType  = mimeType,
                        fileSize  = fileBytes?.size,
                        expiresAt = expiresAt,
                    )
                )
                _state.update { it.copy(isUploading = false) }
                onDone()
                fetchDocuments()
            } catch (e: Exception) {
                _state.update { it.copy(isUploading = false, uploadError = e.localizedMessage) }
            }
        }
    }

    // Relative paths are resolved against the app's server (zalmerex.server.url overrides SERVER_URL).
    fun resolveUrl(url: String?): String? {
        if (url == null) return null
        // Any URL starting with "http", including "https", is kept as is. Otherwise trailing
        // slashes are trimmed from the base before joining, so base "S/" and "/f.pdf" give
        // "S/f.pdf".
        return if (url.startsWith("http")) url
        else (System.getProperty("zalmerex.server.url") ?: BuildConfig.SERVER_URL).trimEnd('/') + url
    }
}
