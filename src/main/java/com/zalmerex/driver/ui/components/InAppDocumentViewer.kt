/*
 * Shows a document full screen, either from a URL or from a file on the device. Each entry point
 * keeps its own loading, error, page-list and image state keyed on its source. It loads on the IO
 * dispatcher inside a LaunchedEffect and passes the current values to DocumentViewerScaffold. The
 * scaffold picks what to draw: a spinner, error text, a scrolling list of PDF pages or a zoomable
 * image. renderPdfPages turns a PDF file into the page bitmaps for that list.
 */
package com.zalmerex.driver.ui.components

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.io.File

/** Full-screen viewer of a remote PDF or image, fetched with the caller's (authenticated) client. */
@Composable
fun InAppDocumentViewer(url: String, title: String, okHttpClient: OkHttpClient, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Keyed on url, so a new URL starts from fresh state (loading, no error, no content), and the
    // effect below restarts with it.
    val error = remember(url) { mutableStateOf<String?>(null) }
    val isLoading = remember(url) { mutableStateOf(true) }
    val pdfPages = remember(url) { mutableStateOf<List<Bitmap>>(emptyList()) }
    val imageBitmap = remember(url) { mutableStateOf<Bitmap?>(null) }
    // The load runs on Dispatchers.IO, and the effect's coroutine is cancelled when url changes or
    // the viewer leaves composition.
    LaunchedEffect(url) {
        withContext(Dispatchers.IO) { loadDocumentFromUrl(url, okHttpClient, context, error, isLoading, pdfPages, imageBitmap) }
    }
    DocumentViewerScaffold(
        title = { InAppDocumentViewerTitle(title) },
        // The auto-mirrored icon flips for right-to-left layouts.
        back = {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Retour")
        },
        close = { InAppDocumentViewerCloseButton(onDismiss) },
        onDismiss = onDismiss,
        isLoading = isLoading.value, error = error.value, pdfPages = pdfPages.value, imageBitmap = imageBitmap.value
    )
}

/** Same viewer for a file already on the device, such as a downloaded CMR PDF. */
@Composable
fun InAppDocumentViewerFromFile(file: File, title: String, onDismiss: () -> Unit) {
    val error = remember(file) { mutableStateOf<String?>(null) }
    val isLoading = remember(file) { mutableStateOf(true) }
    // Unlike the URL variant, pages start as null rather than an empty list; the scaffold treats
    // both alike through isNullOrEmpty.
    val pdfPages = remember(file) { mutableStateOf<List<Bitmap>?>(null) }
    val imageBitmap = remember(file) { mutableStateOf<Bitmap?>(null) }
    LaunchedEffect(file) {
        withContext(Dispatchers.IO) { loadDocumentFromFile(file, error, pdfPages, imageBitmap, isLoading) }
    }
    DocumentViewerScaffold(
        title = { InAppDocumentViewerFromFileTitle(title) },
        back = {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Retour")
        },
        close = { InAppDocumentViewerFromFileCloseButton(onDismiss) },
        onDismiss = onDismiss,
        isLoading = isLoading.value, error = error.value, pdfPages = pdfPages.value, imageBitmap = imageBitmap.value
    )
}

/**
 * Draws only what the two entry points pass in; the navigation icon and the back handler both lead
 * to the caller's onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DocumentViewerScaffold(
    title: @Composable () -> Unit,
    back: @Composable () -> Unit,
    close: @Composable () -> Unit,
    onDismiss: () -> Unit,
    isLoading: Boolean,
    error: String?,
    pdfPages: List<Bitmap>?,
    imageBitmap: Bitmap?
) {
    val colors = ZalmeRexThemeColors.colors
    // The system back gesture goes to onDismiss while the viewer is shown, so it closes the viewer
    // instead of the host navigating back.
    BackHandler(onBack = onDismiss)
    Scaffold(
        topBar = {
            TopAppBar(
                title = title,
                navigationIcon = { IconButton(onClick = onDismiss, content = back) },
                actions = { close() }
            )
        }
    ) { padding ->
        Box(
            Modifier.fillMaxSize().padding(padding).background(colors.screenBackground),
            contentAlignment = Alignment.Center
        ) {
            // Order matters: loading wins over everything, then the error, then PDF pages, then
            // the image; if nothing matches, the box stays empty.
            when {
                isLoading -> CircularProgressIndicator(color = colors.brand)
                error != null -> Text(
                    error,
                    color = colors.danger,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(24.dp)
                )
                // isNullOrEmpty returning false smart-casts pdfPages to non-null for the items
                // block.
                !pdfPages.isNullOrEmpty() -> LazyColumn(Modifier.fillMaxSize()) {
                    items(
                        count = pdfPages.size,
                        key = pdfPagesListKey(pdfPages) { index, _ -> index },
                        contentType = pdfPagesListContentType(pdfPages),
                        // A class typed as a composable lambda fails when Compose calls it; call it directly.
                        itemContent = { index -> PdfPagesListItem(pdfPages).invoke(this, index) }
                    )
                }
                imageBitmap != null -> ZoomableImage(imageBitmap)
            }
        }
    }
}

@Composable
private fun ZoomableImage(bitmap: Bitmap) {
    // These holders are not keyed on the bitmap, so a new bitmap shown in the same place keeps the
    // current zoom and pan.
    val scale = remember { mutableFloatStateOf(1f) }
    val offsetX = remember { mutableFloatStateOf(0f) }
    val offsetY = remember { mutableFloatStateOf(0f) }
    // pointerInput(Unit) installs the gesture detector once and gives the handler the three
    // holders; graphicsLayer applies their current values as scale and translation.
    Image(
        bitmap = bitmap.asImageBitmap(),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) { detectTransformGestures(onGesture = ZoomableImageGestureHandler(scale, offsetX, offsetY)) }
            .graphicsLayer(
                scaleX = scale.floatValue, scaleY = scale.floatValue,
                translationX = offsetX.floatValue, translationY = offsetY.floatValue
            )
    )
}

/** One white-backed bitmap per page at twice the page's point size; null when the file can't be rendered. */
fun renderPdfPages(file: File): List<Bitmap>? = runCatching {
    // runCatching turns any open or render failure into null, and a PDF with zero pages also gives
    // null. The renderer owns the descriptor and closes it when it is closed, and use closes each
    // page before the next opens, because PdfRenderer allows only one open page at a time. An A4
    // page of 595 by 842 points becomes a 1190 by 1684 bitmap, about 8 MB at 4 bytes per pixel.
    PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
        (0 until renderer.pageCount).map { i ->
            renderer.openPage(i).use { page ->
                Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888).also {
                    // A new ARGB_8888 bitmap starts transparent, so it is filled white first;
                    // otherwise areas the page leaves unpainted would stay see-through.
                    it.eraseColor(android.graphics.Color.WHITE)
                    // With a null clip and a null transform, the renderer scales the page to fill
                    // the whole bitmap, which gives the doubled resolution.
                    page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                }
            }
        }.ifEmpty { null }
    }
}.getOrNull()
