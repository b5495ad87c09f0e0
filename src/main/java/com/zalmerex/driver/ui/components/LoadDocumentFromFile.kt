/*
 * Loads a local file into Compose state for a viewer: rendered PDF pages, a decoded bitmap, or an
 * error message. The lowercased extension picks the path, so "SCAN.PDF" counts as a PDF, and an
 * unrecognised extension tries PDF rendering before image decoding. Every path, including a caught
 * exception, ends by setting isLoading to false.
 */
package com.zalmerex.driver.ui.components

import android.graphics.Bitmap
import java.io.File

internal suspend fun loadDocumentFromFile(
    file: File,
    error: androidx.compose.runtime.MutableState<String?>,
    pdfPages: androidx.compose.runtime.MutableState<List<Bitmap>?>,
    imageBitmap: androidx.compose.runtime.MutableState<Bitmap?>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>
) {
    try {
        val ext = file.extension.lowercase()
        val isPdf = ext == "pdf"
        val isImage = ext in listOf("jpg", "jpeg", "png", "webp", "gif")
        when {
            isPdf -> {
                val pages = renderPdfPages(file)
                // A failed render writes the error and also stores null into pdfPages.
                if (pages == null) error.value = "Impossible d'ouvrir le PDF"
                pdfPages.value = pages
            }
            isImage -> {
                val bmp = android.graphics.BitmapFactory.decodeFile(file.absolutePath)
                if (bmp == null) error.value = "Impossible d'afficher l'image"
                imageBitmap.value = bmp
            }
            else -> {
                // With no known extension, image decoding runs only if renderPdfPages returns
                // null.
                val pages = renderPdfPages(file)
                if (pages != null) pdfPages.value = pages
                else {
                    val bmp = android.graphics.BitmapFactory.decodeFile(file.absolutePath)
                    if (bmp == null) error.value = "Format non supporté"
                    imageBitmap.value = bmp
                }
            }
        }
        isLoading.value = false
    } catch (e: Exception) {
        error.value = e.localizedMessage ?: "Erreur"
        isLoading.value = false
    }
}
