package com.zalmerex.driver.features.delivery

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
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
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.Balance
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Euro
import androidx.compose.material.icons.filled.HourglassTop
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Tag
import androidx.compose.material.icons.filled.ViewInAr
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.runtime.setValue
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
import com.zalmerex.driver.ui.theme.brandGradient
import com.zalmerex.driver.ui.theme.successGradient

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeliveryNoteDetailScreen(
    onBack: () -> Unit,
    onNavigateToWorkflow: (deliveryNoteId: String, status: String) -> Unit,
    viewModel: DeliveryNoteDetailViewModel = hiltViewModel(),
) {
    val uiState by viewModel.state
    val colors = ZalmeRexThemeColors.colors
    val note = uiState.note

    // Reload note when the home refresh trigger fires
    val refreshTrigger by com.zalmerex.driver.AppStateHolder.homeRefreshTrigger.collectAsState()
    // The effect also runs on first composition with the current trigger value. The > 0 guard
    // means a zero or negative value never fetches.
    LaunchedEffect(refreshTrigger) {
        if (refreshTrigger > 0) viewModel.fetchNote()
    }

    var showPdfViewer by remember { mutableStateOf(false) }
    var shareMode by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // Share the PDF once it has been downloaded in share mode
    LaunchedEffect(uiState.pdfFile, shareMode) {
        val file = uiState.pdfFile
        if (shareMode && file != null) {
            try {
                // The authority must match a FileProvider declared as the package name plus
                // ".fileprovider". getUriForFile throws if the file lies outside that provider's
                // configured paths, and the catch below swallows that.
                val uri = androidx.core.content.FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    file
                )
                context.startActivity(
                    android.content.Intent.createChooser(
                        android.content.Intent(android.content.Intent.ACTION_SEND).apply {
                            type = "application/pdf"
                            putExtra(android.content.Intent.EXTRA_STREAM, uri)
                            // Without this read grant, the app chosen in the chooser cannot open
                            // the content URI.
                            addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // NEW_TASK is set on both the inner intent and the chooser because
                            // LocalContext is not guaranteed to be an Activity. Starting an
                            // activity from a non-Activity context requires this flag.
                            addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                        },
                        null
                    ).apply {
                        addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            } catch (_: Exception) { }
            // Clearing the file and resetting the flag happen even when the share intent throws.
            // This stops the chooser from opening again on the next recomposition. It also stops
            // the downloaded file from being picked up later by the viewer check.
            viewModel.clearPdfFile()
            shareMode = false
        }
    }

    // In-app PDF viewer
    if (uiState.pdfFile != null && showPdfViewer) {
        InAppDocumentViewerFromFile(
            uiState.pdfFile!!,
            "CMR ${note?.reference ?: ""}",
            { showPdfViewer = false; viewModel.clearPdfFile() }
        )
        // The viewer replaces the whole screen, so the Scaffold is skipped entirely while it is
        // open.
        return
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.cmr_detail_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
    ) { padding ->
        if (uiState.isLoading && note == null) {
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

        // If loading has ended without a note, the body stays blank.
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
                Spacer(Modifier.height(DesignTokens.Spacing.xl))
                SectionHeader(Icons.Filled.Inventory2, stringResource(R.string.cmr_detail_pickup), colors.brand)
                Spacer(Modifier.height(DesignTokens.Spacing.sm))
                SectionCard {
                    IconInfoRow(Icons.Filled.Business, stringResource(R.string.cmr_detail_pickup_points), note.pickupLabel, signedStatus = null)
                    // The value is null here, so this row appears only when pickupSigned is
                    // non-null. It then shows the signed / not-signed text.
                    IconInfoRow(Icons.Filled.HourglassTop, stringResource(R.string.cmr_detail_pickup_delays), null, signedStatus = note.pickupSigned)
                    IconInfoRow(Icons.Filled.Person, stringResource(R.string.cmr_detail_pickup_driver), note.pickupDriver, signedStatus = null)
                    IconInfoRow(Icons.Filled.Business, stringResource(R.string.cmr_detail_pickup_company), note.pickupCompany, signedStatus = null)
                }
            }

            // ── 3. Delivery Section ──
            if (note.deliveryTimestamp != null) {
                Spacer(Modifier.height(DesignTokens.Spacing.xl))
                SectionHeader(Icons.Filled.Inventory2, stringResource(R.string.cmr_detail_delivery), colors.success)
                Spacer(Modifier.height(DesignTokens.Spacing.sm))
                SectionCard {
                    IconInfoRow(Icons.Filled.Business, stringResource(R.string.cmr_detail_delivery_points), note.deliveryLabel, signedStatus = null)
                    IconInfoRow(Icons.Filled.HourglassTop, stringResource(R.string.cmr_detail_delivery_delays), null, signedStatus = note.deliverySigned)
                    IconInfoRow(Icons.Filled.Person, stringResource(R.string.cmr_detail_delivery_driver), note.deliveryDriver, signedStatus = null)
                    IconInfoRow(Icons.Filled.Business, stringResource(R.string.cmr_detail_delivery_company), note.deliveryCompany, signedStatus = null)
                }
            }

            // ── 3b. Photos Section ──
            val photos = note.deliveryPhotos
            // Null and empty lists both hide the section, so PhotoGrid never receives an empty
            // list.
            if (!photos.isNullOrEmpty()) {
                Spacer(Modifier.height(DesignTokens.Spacing.xl))
                // The photo count is passed into the string resource as a format argument.
                Text(stringResource(R.string.cmr_detail_photos, photos.size), color = colors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(DesignTokens.Spacing.sm))
                PhotoGrid(photos = photos)
            }

            // ── 4. Infos Transport ──
            Spacer(Modifier.height(14.dp))
            SectionHeader(Icons.Filled.Info, stringResource(R.string.cmr_info_section), colors.brand)
            Spacer(Modifier.height(6.dp))
            SectionCard {
                // The Type row is added only when buildTypeLabel returns non-null.
                val buildType = note.buildTypeLabel()
                if (buildType != null) {
                    IconInfoRow(Icons.Filled.BarChart, stringResource(R.string.cmr_detail_type), buildType, signedStatus = null)
                }
                if (note.grossWeight != null) {
                    // String.format uses the device's default locale. For example, 12.5 renders as
                    // "12.50", or as "12,50" under a French locale.
                    IconInfoRow(Icons.Filled.Balance, stringResource(R.string.cmr_detail_gross_weight), String.format("%.2f", note.grossWeight), signedStatus = null)
                }
                if (note.netVolume != null) {
                    IconInfoRow(Icons.Filled.ViewInAr, stringResource(R.string.cmr_detail_net_volume), String.format("%.2f", note.netVolume), signedStatus = null)
                }
                // The sender row combines the pickup label and address, and is hidden when both
                // are null.
                val senderAddr = buildAddressString(note.pickupLabel, note.pickupAddress)
                if (senderAddr != null) {
                    IconInfoRow(Icons.Filled.Inventory2, stringResource(R.string.cmr_detail_sender), senderAddr, signedStatus = null)
                }
                val receiverAddr = buildAddressString(note.deliveryLabel, note.deliveryAddress)
                if (receiverAddr != null) {
                    IconInfoRow(Icons.Filled.Inventory2, stringResource(R.string.cmr_detail_receiver), receiverAddr, signedStatus = null)
                }
                if (note.carrier != null) {
                    IconInfoRow(Icons.Filled.Business, stringResource(R.string.cmr_detail_transporter), note.carrier, signedStatus = null)
                }
            }

            // ── 5. Packaging, Freight & Instructions ──
            val hasPackaging = note.packagingType != null ||
                note.freightCost != null ||
                note.packagingCount != null ||
                note.marksAndNumbers != null
            if (hasPackaging) {
                Spacer(Modifier.height(DesignTokens.Spacing.xl))
                SectionHeader(Icons.Filled.Archive, stringResource(R.string.cmr_detail_emballage_fret), colors.brand)
                Spacer(Modifier.height(DesignTokens.Spacing.sm))
                SectionCard {
                    if (note.packagingType != null) IconInfoRow(Icons.Filled.Inventory2, stringResource(R.string.cmr_detail_packaging), note.packagingType, signedStatus = null)
                    if (note.packagingCount != null) IconInfoRow(Icons.Filled.Tag, stringResource(R.string.cmr_detail_packaging_count), note.packagingCount.toString(), signedStatus = null)
                    // The amount takes two decimals and a fixed euro sign. For example, 150.0
                    // renders as "150.00 €", with the separator following the locale.
                    if (note.freightCost != null) IconInfoRow(Icons.Filled.Euro, stringResource(R.string.cmr_detail_freight_cost), String.format("%.2f €", note.freightCost), signedStatus = null)
                    if (note.marksAndNumbers != null) ClauseRow(stringResource(R.string.cmr_detail_marks_numbers), note.marksAndNumbers)
                    if (note.carrierReserves != null) ClauseRow("Réserves du transporteur", note.carrierReserves)
                }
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

            if (hasClauses) {
                Spacer(Modifier.height(DesignTokens.Spacing.xl))
                SectionHeader(Icons.Filled.Policy, stringResource(R.string.cmr_detail_clauses_art62), colors.brand)
                Spacer(Modifier.height(DesignTokens.Spacing.sm))
                SectionCard {
                    // noTransshipment is nullable, so only an explicit true shows the clause. Null
                    // and false both hide it.
                    if (note.noTransshipment == true) ClauseRow(stringResource(R.string.cmr_detail_no_transshipment), null)
                    if (note.freightChargesDetails != null) ClauseRow(stringResource(R.string.cmr_detail_freight_charges), note.freightChargesDetails)
                    if (note.cashOnDelivery != null) ClauseRow(stringResource(R.string.cmr_detail_cash_on_delivery), note.cashOnDelivery)
                    if (note.declaredValue != null) ClauseRow(stringResource(R.string.cmr_detail_declared_value), note.declaredValue)
                    if (note.insuranceInstructions != null) ClauseRow(stringResource(R.string.cmr_detail_insurance), note.insuranceInstructions)
                    if (note.transportDeadline != null) ClauseRow(stringResource(R.string.cmr_detail_transport_deadline), note.transportDeadline)
                    if (note.documentsAttached != null) ClauseRow(stringResource(R.string.cmr_detail_documents_attached), note.documentsAttached)
                    if (note.customsDocuments != null) ClauseRow(stringResource(R.string.cmr_detail_customs_documents), note.customsDocuments)
                }
            }

            // ── 5c. Réserves & Instructions ──
            if (note.carrierReserves != null || note.specialInstructions != null) {
                Spacer(Modifier.height(DesignTokens.Spacing.xl))
                SectionHeader(Icons.Filled.Warning, stringResource(R.string.cmr_detail_reserves_instructions), colors.warning)
                Spacer(Modifier.height(DesignTokens.Spacing.sm))
                SectionCard {
                    if (note.carrierReserves != null) ClauseRow(stringResource(R.string.cmr_detail_reserves), note.carrierReserves)
                    if (note.specialInstructions != null) ClauseRow(stringResource(R.string.cmr_detail_special_instructions), note.specialInstructions)
                }
            }

            // ── 5d. Horodatage ──
            val hasTimestamps = note.pickupArrivalAt != null || note.pickupTimestamp != null ||
                note.deliveryArrivalAt != null || note.deliveryTimestamp != null
            if (hasTimestamps) {
                Spacer(Modifier.height(DesignTokens.Spacing.xl))
                SectionHeader(Icons.Filled.Schedule, stringResource(R.string.cmr_detail_horodatage), colors.brand)
                Spacer(Modifier.height(DesignTokens.Spacing.sm))
                SectionCard {
                    if (note.pickupArrivalAt != null) IconInfoRow(Icons.Filled.Schedule, stringResource(R.string.cmr_detail_pickup_arrival), note.pickupArrivalAt, signedStatus = null)
                    if (note.pickupTimestamp != null) IconInfoRow(Icons.Filled.CheckCircle, stringResource(R.string.cmr_detail_pickup_departure), note.pickupTimestamp, signedStatus = null)
                    if (note.deliveryArrivalAt != null) IconInfoRow(Icons.Filled.Schedule, stringResource(R.string.cmr_detail_delivery_arrival), note.deliveryArrivalAt, signedStatus = null)
                    if (note.deliveryTimestamp != null) IconInfoRow(Icons.Filled.CheckCircle, stringResource(R.string.cmr_detail_delivery_departure), note.deliveryTimestamp, signedStatus = null)
                }
            }

            // ── 6. Workflow Button ──
            if (note.status == "DRAFT") {
                Spacer(Modifier.height(DesignTokens.Spacing.lg))
                Button(
                    onClick = { onNavigateToWorkflow(note.id, "DRAFT") },
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    shape = RoundedCornerShape(14.dp),
                ) {
                    Icon(Icons.Filled.Inventory2, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(R.string.cmr_detail_cta_pickup), fontWeight = FontWeight.SemiBold)
                }
            } else if (note.status == "IN_TRANSIT" && note.pickupTimestamp != null && note.deliveryTimestamp == null) {
                Spacer(Modifier.height(DesignTokens.Spacing.lg))
                Button(
                    onClick = { onNavigateToWorkflow(note.id, "IN_TRANSIT") },
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colors.success),
                ) {
                    Icon(Icons.Filled.CheckCircle, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(R.string.cmr_detail_cta_delivery), fontWeight = FontWeight.SemiBold)
                }
            }

            // ── 7. PDF Actions ──
            Spacer(Modifier.height(DesignTokens.Spacing.lg))
            PdfActions(
                onViewPdf = { viewModel.downloadPdf { showPdfViewer = true } },
                onSharePdf = { shareMode = true; viewModel.downloadPdf {} },
                state = uiState,
            )

            Spacer(Modifier.height(DesignTokens.Spacing.xxxl))
        }
    }
}

// ── Hero Header ──

@Composable
private fun HeroHeader(note: DeliveryNote) {
    val gradient = when {
        // The match is exact and case-sensitive, while the badge below uppercases the status. A
        // status of "delivered" therefore shows "DELIVERED" on the default brand gradient.
        note.status in listOf("DELIVERED", "VALIDATED", "COMPLETED") -> successGradient
        else -> brandGradient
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
            Text(
                text = note.reference ?: "CMR",
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(8.dp))
            Surface(shape = RoundedCornerShape(50), color = Color.White.copy(alpha = 0.2f)) {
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
private fun IconInfoRow(
    icon: ImageVector,
    label: String,
    value: String?,
    signedStatus: Boolean? = null,
) {
    // A row with neither a value nor a signed status is not drawn at all. When both are given, the
    // signed status wins and the value is ignored.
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
        Spacer(Modifier.weight(1f).width(12.dp))
        if (signedStatus != null) {
            Text(
                text = if (signedStatus) "Signée" else "Non signée",
                color = if (signedStatus) colors.success else colors.textTertiary,
                fontSize = 14.sp,
                fontWeight = if (signedStatus) FontWeight.Medium else FontWeight.Normal,
            )
        } else if (value != null) {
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
private fun ClauseRow(label: String, value: String? = null) {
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
    var viewingPhotoUrl by remember { mutableStateOf<String?>(null) }

    if (viewingPhotoUrl != null) {
        Dialog(
            onDismissRequest = { viewingPhotoUrl = null },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black).clickable { viewingPhotoUrl = null },
                contentAlignment = Alignment.Center,
            ) {
                // This zoom state lives inside the dialog content. Closing the dialog discards it,
                // so each photo opens at 1× with no offset.
                var scale by remember { mutableFloatStateOf(1f) }
                var offsetX by remember { mutableFloatStateOf(0f) }
                var offsetY by remember { mutableFloatStateOf(0f) }
                AsyncImage(
                    model = viewingPhotoUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) {
                            detectTransformGestures { _, pan, zoom, _ ->
                                scale = (scale * zoom).coerceIn(1f, 5f)
                                offsetX += pan.x
                                offsetY += pan.y
                            }
                        }
                        .graphicsLayer(scaleX = scale, scaleY = scale, translationX = offsetX, translationY = offsetY),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }

    val columns = 3
    // A lazy grid nested inside the verticalScroll Column must have a bounded height, so it is
    // sized up front. The row count is rounded up: 7 photos in 3 columns gives (7 + 2) / 3 = 3
    // rows, and 3 × 110 gives 330 dp.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier
            .fillMaxWidth()
            .height(((photos.size + columns - 1) / columns * 110).dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(photos) { photoUrl ->
            Surface(
                modifier = Modifier
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { viewingPhotoUrl = photoUrl },
                color = colors.inputSurface,
            ) {
                AsyncImage(
                    model = photoUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
        }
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
    Column(modifier = Modifier, verticalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.sm)) {
        Button(
            onClick = onViewPdf,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            enabled = !state.isDownloadingPdf,
            shape = RoundedCornerShape(14.dp),
        ) {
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

    // This error text is emitted after the Column, so it stacks in the caller's layout below both
    // buttons.
    val pdfError = state.pdfError
    if (pdfError != null) {
        Spacer(Modifier.height(DesignTokens.Spacing.sm))
        Text(pdfError, color = colors.danger, fontSize = 13.sp)
    }
}


// ── Build Type Label (for "Type" row) ──

internal fun DeliveryNote.buildTypeLabel(): String? {
    // A null mission type returns null, which hides the Type row.
    if (missionType == null) return null
    // BENNE with a null benneType falls through to the capitalised form below, giving "BENNE".
    if (missionType == "BENNE" && benneType != null) {
        val benneLabel = when (benneType) {
            "DEPOT_SEUL" -> "Dépôt seul"
            "REPRISE_SEULE" -> "Reprise seule"
            "DEPOT_REPRISE" -> "Dépôt + Reprise"
            else -> benneType
        }
        return "Benne ($benneLabel)"
    }
    // Only the first character is changed, so "transport" becomes "Transport" and an all-caps
    // value is left as is.
    return missionType?.replaceFirstChar { it.uppercase() }
}

// ── Build Address String ──

internal fun buildAddressString(label: String?, address: String?): String? {
    // Null is returned only when both parts are missing. One part alone is returned without the
    // separator. For example, label "L" and address "A" give "L — A".
    if (label == null && address == null) return null
    return listOfNotNull(label, address).joinToString(" — ")
}
