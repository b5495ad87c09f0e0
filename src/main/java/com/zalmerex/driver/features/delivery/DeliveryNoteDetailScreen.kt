/*
 * Shows the full detail of one delivery note (CMR) in Compose and drives its pickup, delivery and
 * PDF actions. The screen reads the view model's state and renders each section only when the note
 * has data for it. It picks a workflow button from the note's status and timestamps. PDF handling
 * runs through shared state: two remembered flags (viewer open, share mode) are handed to the view
 * and share actions, and the view model fills `pdfFile`. The screen then either opens the in-app
 * viewer or launches a share chooser, and both paths clear the file afterwards. The smaller
 * composables and helpers below build the header, cards, info rows, photo grid, type label and
 * address text used by this screen and its sibling row composables.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.DeliveryNote
import com.zalmerex.driver.ui.components.InAppDocumentViewerFromFile
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors
import com.zalmerex.driver.ui.theme.BrandGradient
import com.zalmerex.driver.ui.theme.SuccessGradient

/**
 * Entry composable for the note detail. The view model is resolved through Hilt, and navigation is
 * done only through the two callbacks, so the screen holds no navigation state of its own. A note
 * that is still null shows a spinner while loading and nothing otherwise.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeliveryNoteDetailScreen(
    onBack: () -> Unit,
    onNavigateToWorkflow: (deliveryNoteId: String, phase: String) -> Unit,
    viewModel: DeliveryNoteDetailViewModel = hiltViewModel(),
) {
    // Read through property delegation, so any new state published by the view model recomposes
    // this whole screen.
    val uiState by viewModel.state
    val colors = ZalmeRexThemeColors.colors
    val note = uiState.note

    // Reload note when the home refresh trigger fires
    val refreshTrigger by com.zalmerex.driver.AppStateHolder.homeRefreshTrigger.collectAsState()
    // Keyed on the trigger value, so the effect reruns on each change. Only a positive value
    // fetches, which means a trigger of zero or below on first composition does not cause an extra
    // reload. If the trigger is already positive when the screen opens, it does fetch once on
    // entry.
    LaunchedEffect(refreshTrigger) {
        if (refreshTrigger > 0) viewModel.fetchNote()
    }

    // Both flags use `remember`, not `rememberSaveable`, so they survive recomposition but reset
    // if the composition is recreated, for example on a configuration change.
    val showPdfViewer = remember { mutableStateOf(false) }
    val shareMode = remember { mutableStateOf(false) }
    val context = LocalContext.current

    // Share the PDF once it has been downloaded in share mode
    LaunchedEffect(uiState.pdfFile, shareMode.value) {
        val file = uiState.pdfFile
        if (shareMode.value && file != null) {
            try {
                // The authority string must match the FileProvider registered for the app, or
                // `getUriForFile` throws and the catch below swallows it silently.
                val uri = androidx.core.content.FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    file
                )
                // `FLAG_ACTIVITY_NEW_TASK` is set on both the inner intent and the chooser because
                // `LocalContext` is not guaranteed to be an Activity. The read-URI grant lets the
                // receiving app open the content URI.
                context.startActivity(
                    android.content.Intent.createChooser(
                        android.content.Intent(android.content.Intent.ACTION_SEND).apply {
                            type = "application/pdf"
                            putExtra(android.content.Intent.EXTRA_STREAM, uri)
                            addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                        },
                        null
                    ).apply {
                        addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            } catch (_: Exception) { }
            // Clearing the file and resetting the flag re-keys this effect. On that rerun the
            // condition is false, so the chooser is launched at most once per download.
            viewModel.clearPdfFile()
            shareMode.value = false
        }
    }

    // In-app PDF viewer
    if (uiState.pdfFile != null && showPdfViewer.value) {
        // The viewer replaces the whole Scaffold, and the `return` below skips the rest of the
        // screen. Closing it hides the viewer and clears the file, so reopening needs a fresh
        // download.
        InAppDocumentViewerFromFile(
            uiState.pdfFile!!,
            "CMR ${note?.reference ?: ""}",
            { showPdfViewer.value = false; viewModel.clearPdfFile() }
        )
        return
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.cmr_detail_title)) },
                navigationIcon = { DeliveryNoteBackButton(onBack)() },
            )
        },
    ) { padding ->
        if (uiState.isLoading && note == null) {
            // The spinner shows only on the first load, when there is no note yet. On a refresh
            // with a note already present, the existing content stays on screen instead of
            // flashing a spinner.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(modifier = Modifier.size(40.dp))
            }
            return@Scaffold
        }

        // Not loading and still no note, for example after a failed fetch: the body is left empty
        // under the top bar.
        if (note == null) return@Scaffold

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = DesignTokens.Spacing.lg),
        ) {
            Spacer(Modifier.height(DesignTokens.Spacing.md))

            // ── 1. Hero Header ──
            HeroHeader(note = note)

            // ── 2. Pickup Section ──
            if (note.pickupTimestamp != null) {
                // The pickup card appears only once a pickup timestamp exists, so a note that has
                // not been picked up skips straight to the later sections.
                Spacer(Modifier.height(DesignTokens.Spacing.xl))
                SectionHeader(Icons.Filled.Inventory2, stringResource(R.string.cmr_detail_pickup), colors.brand)
                Spacer(Modifier.height(DesignTokens.Spacing.sm))
                SectionCard { PickupInfoRows(note)() }
            }

            // ── 3. Delivery Section ──
            if (note.deliveryTimestamp != null) {
                Spacer(Modifier.height(DesignTokens.Spacing.xl))
                SectionHeader(Icons.Filled.Inventory2, stringResource(R.string.cmr_detail_delivery), colors.success)
                Spacer(Modifier.height(DesignTokens.Spacing.sm))
                SectionCard { DeliveryInfoRows(note)() }
            }

            // ── 3b. Photos Section ──
            val photos = note.deliveryPhotos
            // `isNullOrEmpty` smart-casts `photos` to a non-null list for the count and grid
            // below.
            if (!photos.isNullOrEmpty()) {
                Spacer(Modifier.height(DesignTokens.Spacing.xl))
                Text(stringResource(R.string.cmr_detail_photos, photos.size), color = colors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(DesignTokens.Spacing.sm))
                PhotoGrid(photos = photos)
            }

            // ── 4. Infos Transport ──
            Spacer(Modifier.height(14.dp))
            // Transport info is the one section rendered unconditionally. `DetailInfoRows` is
            // expected to skip its own null fields.
            SectionHeader(Icons.Filled.Info, stringResource(R.string.cmr_info_section), colors.brand)
            Spacer(Modifier.height(6.dp))
            SectionCard { DetailInfoRows(note)() }

            // ── 5. Packaging, Freight & Instructions ──
            val hasPackaging = note.packagingType != null ||
                note.freightCost != null ||
                note.packagingCount != null ||
                note.marksAndNumbers != null ||
                note.freightPayment != null
            // The section appears when any one of the five packaging or freight fields is
            // non-null.
            if (hasPackaging) {
                Spacer(Modifier.height(DesignTokens.Spacing.xl))
                SectionHeader(Icons.Filled.Archive, stringResource(R.string.cmr_detail_emballage_fret), colors.brand)
                Spacer(Modifier.height(DesignTokens.Spacing.sm))
                SectionCard { DeliveryNotePackagingRows(note) }
            }

            // ── 5b. Clauses Art.6-2 ──
            val hasClauses = note.noTransshipment == true ||
                note.freightChargesDetails != null ||
                note.cashOnDelivery != null ||
                note.declaredValue != null ||
                note.insuranceInstructions != null ||
                note.transportDeadline != null ||
                note.documentsAttached != null ||
                note.customsDocuments != null

            // `noTransshipment` counts only when explicitly true; false and null alike leave it
            // out. Every other clause field counts when non-null.
            if (hasClauses) {
                Spacer(Modifier.height(DesignTokens.Spacing.xl))
                SectionHeader(Icons.Filled.Policy, stringResource(R.string.cmr_detail_clauses_art62), colors.brand)
                Spacer(Modifier.height(DesignTokens.Spacing.sm))
                SectionCard { DeliveryNoteClauseRows(note) }
            }

            // ── 5c. Réserves & Instructions ──
            if (note.carrierReserves != null || note.specialInstructions != null) {
                Spacer(Modifier.height(DesignTokens.Spacing.xl))
                SectionHeader(Icons.Filled.Warning, stringResource(R.string.cmr_detail_reserves_instructions), colors.warning)
                Spacer(Modifier.height(DesignTokens.Spacing.sm))
                SectionCard { DeliveryNoteCarrierNotes(note, colors) }
            }

            // ── 5d. Horodatage ──
            val hasTimestamps = note.pickupArrivalAt != null || note.pickupTimestamp != null ||
                note.deliveryArrivalAt != null || note.deliveryTimestamp != null
            // Any one of the four arrival or completion timestamps is enough to show the timestamp
            // card.
            if (hasTimestamps) {
                Spacer(Modifier.height(DesignTokens.Spacing.xl))
                SectionHeader(Icons.Filled.Schedule, stringResource(R.string.cmr_detail_horodatage), colors.brand)
                Spacer(Modifier.height(DesignTokens.Spacing.sm))
                SectionCard { DeliveryNoteTimestampRows(note) }
            }

            // ── 6. Workflow Button ──
            if (note.status == "DRAFT") {
                // Reached only for status `DRAFT`, which offers the pickup workflow. An
                // `IN_TRANSIT` note gets the delivery button below only if it has been picked up
                // and not yet delivered. Every other status or combination shows no workflow
                // button.
                Spacer(Modifier.height(DesignTokens.Spacing.lg))
                Button(
                    onClick = NavigateToPickupAction(onNavigateToWorkflow, note),
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    shape = RoundedCornerShape(14.dp),
                ) {
                    Icon(Icons.Filled.Inventory2, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(R.string.cmr_detail_start_pickup), fontWeight = FontWeight.SemiBold)
                }
            } else if (note.status == "IN_TRANSIT" && note.pickupTimestamp != null && note.deliveryTimestamp == null) {
                // Example: status `IN_TRANSIT` with `pickupTimestamp` set and `deliveryTimestamp`
                // null lands here. The same status with no pickup timestamp shows no button.
                Spacer(Modifier.height(DesignTokens.Spacing.lg))
                Button(
                    onClick = NavigateToDeliveryAction(onNavigateToWorkflow, note),
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colors.success),
                ) {
                    Icon(Icons.Filled.CheckCircle, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(R.string.cmr_detail_start_delivery), fontWeight = FontWeight.SemiBold)
                }
            }

            // ── 7. PDF Actions ──
            Spacer(Modifier.height(DesignTokens.Spacing.lg))
            // Both actions receive the same two flags. Which flag is raised decides whether the
            // downloaded file ends up in the viewer or the share chooser handled at the top of the
            // screen.
            PdfActions(
                onViewPdf = ViewPdfAction(viewModel, showPdfViewer, shareMode),
                onSharePdf = SharePdfAction(viewModel, showPdfViewer, shareMode),
                state = uiState,
            )

            // Extra bottom space lets the last card scroll clear of the screen edge.
            Spacer(Modifier.height(DesignTokens.Spacing.xxxl))
        }
    }
}

// ── Hero Header ──

@Composable
private fun HeroHeader(note: DeliveryNote) {
    // Status is matched exactly and case-sensitively against three values. A null status is not in
    // the list, so it falls back to the brand gradient.
    val gradient = when {
        note.status in listOf("DELIVERED", "VALIDATED", "COMPLETED") -> SuccessGradient
        else -> BrandGradient
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(DesignTokens.Radius.lg))
            .background(gradient)
            .padding(vertical = 20.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // A note without a reference shows the literal "CMR" as its title.
            Text(
                text = note.reference ?: "CMR",
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(8.dp))
            Surface(shape = RoundedCornerShape(50), color = Color.White.copy(alpha = 0.2f)) {
                // The status is upper-cased for the pill; a null status renders an empty pill
                // rather than hiding it.
                Text(
                    text = (note.status ?: "").uppercase(),
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 4.dp),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

// ── Section Header ──

@Composable
private fun SectionHeader(icon: ImageVector, title: String, color: Color) {
    val colors = ZalmeRexThemeColors.colors
    // Title colour always comes from the theme, while the `color` argument tints only the icon, so
    // each section carries its accent on the icon alone.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = color)
        Spacer(Modifier.width(8.dp))
        Text(title, color = colors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    }
}

// ── Section Card ──

@Composable
private fun SectionCard(content: @Composable () -> Unit) {
    val colors = ZalmeRexThemeColors.colors
    // Shared card wrapper: 14 dp inner padding, with an 8 dp gap spaced between each child the
    // content emits.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(DesignTokens.Radius.md),
        color = colors.cardSurface,
        shadowElevation = 1.dp,
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            content()
        }
    }
}

// ── IconInfoRow ──

@Composable
internal fun IconInfoRow(
    icon: ImageVector,
    label: String,
    value: String?,
    signedStatus: Boolean? = null,
) {
    // With no value and no signed status the row emits nothing, so callers can pass nullable
    // fields without checking them first.
    if (value == null && signedStatus == null) return
    val colors = ZalmeRexThemeColors.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp).padding(top = 2.dp), tint = colors.textTertiary)
        Spacer(Modifier.width(10.dp))
        Text(label, color = colors.textSecondary, fontSize = 14.sp)
        // The weighted spacer takes the remaining width, pushing the value against the end of the
        // row.
        Spacer(Modifier.weight(1f).width(12.dp))
        // `signedStatus` wins over `value`: when it is non-null, the French signed or unsigned
        // label is shown and any `value` is ignored.
        if (signedStatus != null) {
            Text(
                text = if (signedStatus) "Signée" else "Non signée",
                color = if (signedStatus) colors.success else colors.textTertiary,
                fontSize = 14.sp,
                fontWeight = if (signedStatus) FontWeight.Medium else FontWeight.Normal,
            )
        } else if (value != null) {
            // The value is capped at 220 dp and end-aligned, so long text wraps under itself
            // instead of squeezing the label.
            Text(
                text = value,
                color = colors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.End,
                modifier = Modifier.widthIn(max = 220.dp),
            )
        }
    }
}

// ── ClauseRow ──

@Composable
internal fun ClauseRow(label: String, value: String? = null) {
    // Always draws the success check icon; it is meant for clauses that apply, not for absent
    // ones.
    val colors = ZalmeRexThemeColors.colors
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            Icons.Filled.CheckCircle,
            contentDescription = null,
            modifier = Modifier.size(16.dp).padding(top = 2.dp),
            tint = colors.success,
        )
        Spacer(Modifier.width(10.dp))
        // The weighted column lets long labels wrap within the remaining width. The optional value
        // is shown as a smaller second line.
        Column(modifier = Modifier.weight(1f)) {
            Text(label, color = colors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            if (value != null) {
                Text(value, color = colors.textSecondary, fontSize = 12.sp)
            }
        }
    }
}

// ── Photo Grid ──

@Composable
private fun PhotoGrid(photos: List<String>) {
    val colors = ZalmeRexThemeColors.colors
    // Holds the URL of the photo open full screen. Null means no dialog.
    val viewingPhotoUrl = remember { mutableStateOf<String?>(null) }

    if (viewingPhotoUrl.value != null) {
        // The dialog is full screen (`usePlatformDefaultWidth = false`). Both a dismiss request
        // and a tap anywhere on the black backdrop clear the URL and close it.
        Dialog(
            onDismissRequest = ClearViewingPhotoAction(viewingPhotoUrl),
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black).clickable(onClick = ClearViewingPhotoAction(viewingPhotoUrl)),
                contentAlignment = Alignment.Center,
            ) {
                // Zoom and pan state lives inside the dialog content, which leaves composition
                // when the dialog closes. Each opened photo therefore starts at scale 1 with no
                // offset.
                val scale = remember { mutableFloatStateOf(1f) }
                val offsetX = remember { mutableFloatStateOf(0f) }
                val offsetY = remember { mutableFloatStateOf(0f) }
                // `pointerInput(Unit)` keeps one gesture detector running across recompositions.
                // `graphicsLayer` applies the current scale and offset at draw time without
                // re-laying out the image.
                AsyncImage(
                    model = viewingPhotoUrl.value,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) { detectPhotoTransforms(scale, offsetX, offsetY) }
                        .graphicsLayer(scaleX = scale.floatValue, scaleY = scale.floatValue, translationX = offsetX.floatValue, translationY = offsetY.floatValue),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }

    // The grid always has three columns; the height formula below uses the same count.
    val columns = 3
    // A lazy grid inside the vertically scrolling parent would get unbounded height and throw, so
    // its height is fixed. It is ceil(photos / 3) rows times 110 dp; for example, 4 photos give (4
    // + 2) / 3 = 2 rows, so 220 dp.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier
            .fillMaxWidth()
            .height(((photos.size + columns - 1) / columns * 110).dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each cell gets the whole list and its index plus the shared URL state, so tapping a cell
        // can set the photo to open.
        items(photos.size) { index -> PhotoGridItemContent(photos, colors, viewingPhotoUrl, index) }
    }
}

// ── PDF Actions ──

@Composable
private fun PdfActions(
    onViewPdf: () -> Unit,
    onSharePdf: () -> Unit,
    state: DeliveryNoteDetailUiState,
) {
    val colors = ZalmeRexThemeColors.colors
    // Both buttons are disabled while a download runs, so a second request cannot start
    // mid-download.
    Column(modifier = Modifier, verticalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.sm)) {
        Button(
            onClick = onViewPdf,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            enabled = !state.isDownloadingPdf,
            shape = RoundedCornerShape(14.dp),
        ) {
            // During a download, a spinner replaces the icon and label in both buttons.
            if (state.isDownloadingPdf) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Icon(Icons.Filled.PictureAsPdf, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.cmr_detail_view_pdf), fontWeight = FontWeight.SemiBold)
            }
        }

        Button(
            onClick = onSharePdf,
            modifier = Modifier.fillMaxWidth().height(48.dp),
            enabled = !state.isDownloadingPdf,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.brand.copy(alpha = 0.1f),
                contentColor = colors.brand,
            ),
        ) {
            if (state.isDownloadingPdf) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = colors.brand, strokeWidth = 2.dp)
            } else {
                Icon(Icons.Filled.Share, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.cmr_detail_download_pdf), fontWeight = FontWeight.SemiBold)
            }
        }
    }

    // The error text is emitted after the button column, into the caller's column, so it appears
    // under both buttons.
    val pdfError = state.pdfError
    if (pdfError != null) {
        Spacer(Modifier.height(DesignTokens.Spacing.sm))
        Text(pdfError, color = colors.danger, fontSize = 13.sp)
    }
}


// ── Build Type Label (for "Type" row) ──

internal fun DeliveryNote.buildTypeLabel(): String? {
    // No mission type means no label, and the row using it is skipped.
    if (missionType == null) return null
    // Known bin sub-types get French labels, and any other code is shown raw. For example,
    // `benneType` "DEPOT_SEUL" gives "Benne (Dépôt seul)". `BENNE` with a null sub-type falls
    // through to the generic case below.
    if (missionType == "BENNE" && benneType != null) {
        val benneLabel = when (benneType) {
            "DEPOT_SEUL" -> "Dépôt seul"
            "REPRISE_SEULE" -> "Reprise seule"
            "DEPOT_REPRISE" -> "Dépôt + Reprise"
            else -> benneType
        }
        return "Benne ($benneLabel)"
    }
    // Only the first character is upper-cased and the rest is kept as is, so "road" becomes "Road"
    // and "BENNE" stays "BENNE".
    return missionType?.replaceFirstChar { it.uppercase() }
}

// ── Build Address String ──

internal fun buildAddressString(label: String?, address: String?): String? {
    // Both parts null gives null so the row is hidden. One part alone is returned on its own. Both
    // give "label — address", for example "Depot" and "1 Main St" become "Depot — 1 Main St".
    if (label == null && address == null) return null
    return listOfNotNull(label, address).joinToString(" — ")
}
