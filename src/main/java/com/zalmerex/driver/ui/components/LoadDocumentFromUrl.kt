/*
 * Downloads a document with OkHttp and turns it into rendered PDF pages or a bitmap, writing the
 * result or an error message into the caller's Compose states. The response bytes are copied to a
 * file in the app cache so renderPdfPages can read them, while images are decoded straight from
 * memory. The kind comes from the Content-Type header and the derived extension; if neither says
 * PDF or image, PDF is tried first, then image. Every exit, including a caught exception, sets
 * isLoading to false.
 */
package com.zalmerex.driver.ui.components

import android.content.Context
import android.graphics.Bitmap

internal suspend fun loadDocumentFromUrl(
    fileUrl: String,
    okHttpClient: okhttp3.OkHttpClient,
    context: Context,
    error: androidx.compose.runtime.MutableState<String?>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    pdfPages: androidx.compose.runtime.MutableState<List<Bitmap>>,
    imageBitmap: androidx.compose.runtime.MutableState<Bitmap?>
) {
    try {
        // Values starting with "http" pass through unchanged; anything else is treated as a path
        // and appended to the app's base URL.
        val fullUrl = if (fileUrl.startsWith("http")) fileUrl
            else (System.getProperty("zalmerex.server.url") ?: com.zalmerex.driver.BuildConfig.SERVER_URL).trimEnd('/') + fileUrl
        val request = okhttp3.Request.Builder().url(fullUrl).build()
        // execute() is synchronous and blocks the current thread until the response arrives.
        val response = okHttpClient.newCall(request).execute()
        if (!response.isSuccessful) {
            response.close()
            error.value = "Erreur ${response.code}"
            isLoading.value = false
            return
        }
        val body = response.body ?: run {
            error.value = "Fichier vide"
            isLoading.value = false
            return
        }
        val contentType = response.header("Content-Type") ?: ""
        // bytes() buffers the whole body in memory, and the same array feeds both the cache file
        // and the image decoding.
        val bytes = body.bytes()
        // The MIME type decides the extension first; otherwise the suffix of the URL's last path
        // segment is used, minus any query, and a segment without a dot gives "pdf". For example,
        // "/docs/a.png?x=1" gives "png".
        val ext = android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType)
            ?: fileUrl.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "pdf")
        // The file name depends only on the extension, so each download overwrites the previous
        // file with the same extension.
        val tempFile = java.io.File(context.cacheDir, "viewer_tmp.$ext")
        tempFile.writeBytes(bytes)

        // For example, "application/pdf" matches contains("pdf"). Either signal is enough, and PDF
        // is checked before image when both hold.
        val isPdf = contentType.contains("pdf") || ext == "pdf"
        val isImage = contentType.startsWith("image") || ext in listOf("jpg", "jpeg", "png", "webp", "gif")

        when {
            isPdf -> {
                val pages = renderPdfPages(tempFile)
                if (pages != null) pdfPages.value = pages else error.value = "Impossible d'ouvrir le PDF"
            }
            isImage -> {
                val bmp = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                if (bmp != null) imageBitmap.value = bmp else error.value = "Impossible d'afficher l'image"
            }
            else -> {
                val pages = renderPdfPages(tempFile)
                if (pages != null) {
                    pdfPages.value = pages
                } else {
                    val bmp = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    if (bmp != null) imageBitmap.value = bmp else error.value = "Format non supporté"
                }
            }
        }
        isLoading.value = false
    } catch (e: Exception) {
        error.value = e.localizedMessage ?: "Erreur"
        isLoading.value = false
    }
}
