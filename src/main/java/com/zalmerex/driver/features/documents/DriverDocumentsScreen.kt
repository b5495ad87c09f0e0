/*
 * Shows the driver's documents in a list backed by DriverDocumentsViewModel and lets the driver
 * preview, add or replace them. The screen collects the view model's state flow, and the loading,
 * empty and filled cases decide what the scaffold body shows. Local state inside the screen opens
 * the add sheet, opens the edit sheet for one document, or replaces the whole screen with an
 * in-app viewer. Both sheets pick one image through the system photo picker, read it fully into a
 * byte array, and pass it to the view model with an optional expiration text. The view model's
 * isUploading and uploadError fields then drive each sheet's button and error line.
 */
package com.zalmerex.driver.features.documents

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalmerex.driver.core.extensions.DateFormatters
import com.zalmerex.driver.core.network.DriverDocument
import com.zalmerex.driver.ui.components.EmptyStateView
import com.zalmerex.driver.ui.components.InAppDocumentViewer
import com.zalmerex.driver.ui.components.StatusBadge
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/**
 * Entry composable for the screen. onBack is wired only to the top bar arrow. The view model
 * defaults to the Hilt instance from the current ViewModelStoreOwner, so its state outlives
 * recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DriverDocumentsScreen(
    onBack: () -> Unit,
    viewModel: DriverDocumentsViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen on every new state. Both sheets collect the same flow
    // again, so they read isUploading and uploadError from the same source as the list.
    val state by viewModel.state.collectAsState()
    val colors = ZalmeRexThemeColors.colors
    // These three values are held with remember, not rememberSaveable, so they live only while
    // this composable stays in composition and reset on a configuration change.
    var showAddSheet by remember { mutableStateOf(false) }
    // Non-null while the edit sheet is open. The sheet reads its starting expiration values from
    // this document when it first appears.
    var editingDocument by remember { mutableStateOf<DriverDocument?>(null) }
    // Non-null while the viewer is shown. The row callback sets it only for documents whose
    // fileUrl is non-null.
    var previewDocument by remember { mutableStateOf<DriverDocument?>(null) }

    // Document preview replaces the whole screen while a document is selected
    previewDocument?.let { doc ->
        val url = viewModel.resolveUrl(doc.fileUrl)
        // resolveUrl turns the stored fileUrl into something the viewer can load. When it returns
        // null, no viewer is composed.
        if (url != null) {
            // The viewer receives the view model's OkHttpClient instead of creating its own. The
            // title falls back to the type label when the document has no name.
            InAppDocumentViewer(
                url = url,
                title = doc.name ?: DriverDocumentsViewModel.labelForType(doc.type),
                okHttpClient = viewModel.okHttpClient,
                onDismiss = { previewDocument = null }
            )
        }
        // Returning here skips the scaffold and both sheets below, so none of them is composed
        // while previewDocument is set. Dismissing the viewer clears it, and the next
        // recomposition draws the list again.
        return
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Mes documents", fontSize = 17.sp, fontWeight = FontWeight.SemiBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Retour")
                    }
                },
                actions = {
                    Surface(
                        onClick = { showAddSheet = true },
                        shape = CircleShape,
                        color = colors.brand,
                        shadowElevation = 2.dp,
                        modifier = Modifier.size(40.dp)
                    ) {
                        // The 40 dp round surface centres an 18 dp plus icon. A tap anywhere on
                        // the circle sets showAddSheet.
                        Box(contentAlignment = Alignment.Center) {
                            Icon(
                                Icons.Filled.Add, "Ajouter",
                                modifier = Modifier.size(18.dp),
                                tint = colors.onBrand
                            )
                        }
                    }
                }
            )
        }
    ) { padding ->
        when {
            // The spinner needs both conditions, so it appears only while nothing can be shown
            // yet. Once documents exist, a reload keeps the current list on screen instead of the
            // spinner.
            state.isLoading && state.documents.isEmpty() -> {
                CircularProgressIndicator(
                    Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(top = 100.dp)
                        .size(40.dp)
                )
            }
            // Reached only when the list is empty and isLoading is false, because the branch above
            // takes the loading case.
            state.documents.isEmpty() -> {
                EmptyStateView(
                    icon = Icons.Outlined.Description,
                    title = "Aucun document",
                    subtitle = "Ajoutez vos documents (permis, carte conducteur, FIMO…)",
                    modifier = Modifier.padding(padding)
                )
            }
            else -> {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(horizontal = DesignTokens.Spacing.lg),
                    verticalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.sm)
                ) {
                    // Keying rows by doc.id keeps each row's identity when the list changes.
                    // LazyColumn throws on a repeated key, so ids must be unique within
                    // state.documents.
                    itemsIndexed(state.documents, key = { _, doc -> doc.id }) { _, doc ->
                        DocumentRow(
                            doc = doc,
                            // Only documents with a file can be previewed
                            onPreview = { if (doc.fileUrl != null) previewDocument = doc },
                            onEdit = { editingDocument = doc }
                        )
                    }
                    // Adds 80 dp of empty space after the last document, so the final row can
                    // scroll above the bottom edge.
                    item { Spacer(Modifier.height(80.dp)) }
                }
            }
        }
    }

    // Add document sheet
    if (showAddSheet) {
        // The add sheet gets the whole view model and reports back only through onDismiss.
        // onDismiss clears showAddSheet, which removes the sheet from composition.
        AddDocumentSheet(
            vm = viewModel,
            onDismiss = { showAddSheet = false }
        )
    }

    // Edit document sheet
    editingDocument?.let { doc ->
        UpdateDocumentSheet(
            doc = doc,
            vm = viewModel,
            onDismiss = { editingDocument = null }
        )
    }
}

// MARK: - Document Row

@Composable
internal fun DocumentRow(
    doc: DriverDocument,
    onPreview: () -> Unit,
    onEdit: () -> Unit
) {
    val colors = ZalmeRexThemeColors.colors

    // Uppercasing makes the match ignore case, so "expiring_soon" becomes "EXPIRING_SOON". A null
    // status stays null.
    val status = doc.status?.uppercase()
    // Anything other than the two known values, including null or an unrecognised string, falls to
    // else and is coloured as valid.
    val statusColor = when (status) {
        "EXPIRED" -> colors.danger
        "EXPIRING_SOON" -> colors.warning
        else -> colors.success
    }
    // Uses the same three-way split as the colour, so a badge's text and colour always agree.
    val statusLabel = when (status) {
        "EXPIRED" -> "Expiré"
        "EXPIRING_SOON" -> "Bientôt"
        else -> "Valide"
    }

    Surface(
        shape = RoundedCornerShape(DesignTokens.Radius.md),
        color = colors.cardSurface,
        shadowElevation = 1.dp,
        modifier = Modifier.fillMaxWidth()
    ) {
        // The row has a fixed 80 dp height. It splits into a weighted tap-to-preview area and a 60
        // dp edit column, each with its own clickable, so a tap on the edit column never triggers
        // the preview.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.height(80.dp)
        ) {
            // Main row (tap to preview)
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = onPreview)
                    .padding(start = 14.dp, end = 0.dp, top = 14.dp, bottom = 14.dp)
            ) {
                // Icon
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .background(colors.brand.copy(alpha = 0.1f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Filled.Description, null,
                        tint = colors.brand, modifier = Modifier.size(18.dp)
                    )
                }
                Spacer(Modifier.width(12.dp))
                // Info
                Column(modifier = Modifier.weight(1f)) {
                    // Falls back to the type label. A document with no name therefore shows the
                    // same label on both lines.
                    Text(
                        doc.name ?: DriverDocumentsViewModel.labelForType(doc.type),
                        fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                        color = colors.textPrimary,
                        maxLines = 1
                    )
                    Text(
                        DriverDocumentsViewModel.labelForType(doc.type),
                        fontSize = 12.sp, color = colors.textTertiary,
                        maxLines = 1
                    )
                    // The expiration line appears only when expiresAt is non-null. If
                    // DateFormatters.format returns null, the raw expiresAt text is shown after
                    // "Exp." instead.
                    doc.expiresAt?.let { expires ->
                        val formatted = DateFormatters.format(expires, DateFormatters.dayMonthYear) ?: expires
                        // Only an EXPIRED status colours the date in danger. Expiring-soon dates
                        // stay in the secondary text colour and leave the warning to the badge.
                        Text(
                            "Exp. $formatted",
                            fontSize = 11.sp,
                            color = if (status == "EXPIRED") colors.danger else colors.textSecondary
                        )
                    }
                }
                Spacer(Modifier.width(8.dp))
                // The badge background is the status colour at 12% opacity, and the text uses the
                // full colour.
                StatusBadge(
                    text = statusLabel,
                    background = statusColor.copy(alpha = 0.12f),
                    foreground = statusColor
                )
            }

            // Edit button
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
                modifier = Modifier
                    .width(60.dp)
                    .clickable(onClick = onEdit)
                    .padding(vertical = 14.dp)
            ) {
                Icon(
                    Icons.Filled.Edit, null,
                    tint = colors.brand, modifier = Modifier.size(22.dp)
                )
                Text(
                    "Modifier",
                    fontSize = 9.sp, fontWeight = FontWeight.Medium,
                    color = colors.brand
                )
            }
        }
    }
}

// MARK: - Add Document Sheet

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AddDocumentSheet(
    vm: DriverDocumentsViewModel,
    onDismiss: () -> Unit
) {
    val colors = ZalmeRexThemeColors.colors
    val context = LocalContext.current
    // skipPartiallyExpanded makes the sheet open straight to its full height, with no
    // half-expanded stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Collected separately from the screen. Only isUploading and uploadError are read here.
    val uiState by vm.state.collectAsState()
    // Form state is remembered inside the sheet, so it starts fresh each time the sheet enters
    // composition. A type row shows as checked only if its first element equals this value.
    var type by remember { mutableStateOf("DRIVER_LICENSE") }
    var hasExpirationDate by remember { mutableStateOf(false) }
    // Kept as free text. Nothing in this sheet checks it against the AAAA-MM-JJ hint before
    // sending.
    var expirationDate by remember { mutableStateOf("") }
    // Holds the whole picked image in memory. Being non-null is what enables the send button.
    var fileBytes by remember { mutableStateOf<ByteArray?>(null) }
    var fileName by remember { mutableStateOf<String?>(null) }

    // PickVisualMedia opens the system photo picker. The callback gets null when the user backs
    // out without choosing, which leaves the current selection untouched.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri: Uri? ->
        uri?.let {
            // Any exception leaves the previous selection in place and tells the user.
            // The whole image is read into memory before upload.
            try {
                // If openInputStream returns null, the safe call yields null, which clears any
                // earlier fileBytes and disables the send button again. use closes the stream even
                // when readBytes throws.
                fileBytes = context.contentResolver.openInputStream(it)?.use { stream -> stream.readBytes() }
                // Set to the same fixed name after every read that does not throw, whatever the
                // picked file was called.
                fileName = "document.jpg"
            } catch (_: Exception) {
                Toast.makeText(context, "Impossible de lire cette image", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Dragging the sheet down or tapping the scrim calls onDismiss, which removes the sheet and
    // discards its form state.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = colors.cardSurface
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignTokens.Spacing.lg)
                .padding(bottom = DesignTokens.Spacing.xxxl)
        ) {
            Text(
                "Ajouter un document",
                fontSize = 20.sp, fontWeight = FontWeight.Bold,
                color = colors.textPrimary
            )

            Spacer(Modifier.height(DesignTokens.Spacing.lg))

            // Type picker
            Text("Type de document", fontSize = 14.sp, fontWeight = FontWeight.Medium, color = colors.textSecondary)
            Spacer(Modifier.height(6.dp))
            Surface(
                shape = RoundedCornerShape(10.dp),
                color = colors.cardSurface,
                shadowElevation = 0.5.dp
            ) {
                Column {
                    // Each pair is a type code and its display label. The code goes into type and
                    // then into the upload; the label is only shown.
                    DriverDocumentsViewModel.DOCUMENT_TYPES.forEach { pair ->
                        val isSelected = pair.first == type
                        val bgColor = if (isSelected)
                            colors.brand.copy(alpha = 0.08f)
                        else Color.Transparent

                        // Tapping a row only changes type. clickable comes before background and
                        // padding, so the hit area and ripple cover the whole padded row.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { type = pair.first }
                                .background(bgColor)
                                .padding(horizontal = 12.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                pair.second,
                                fontSize = 14.sp,
                                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                                color = colors.textPrimary,
                                modifier = Modifier.weight(1f)
                            )
                            if (isSelected) {
                                Icon(
                                    Icons.Filled.Check, null,
                                    tint = colors.brand, modifier = Modifier.size(18.dp)
                                )
                            }
                        }
                    }
                }
            }

            Spacer(Modifier.height(DesignTokens.Spacing.lg))

            // Expiration date
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("Date d\u2019expiration", fontSize = 14.sp, fontWeight = FontWeight.Medium, color = colors.textSecondary)
                // Turning the switch off hides the field but keeps its text. The text is dropped
                // only at send time, when the button checks hasExpirationDate.
                Switch(
                    checked = hasExpirationDate,
                    onCheckedChange = { hasExpirationDate = it }
                )
            }
            if (hasExpirationDate) {
                OutlinedTextField(
                    value = expirationDate,
                    onValueChange = { expirationDate = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("AAAA-MM-JJ") },
                    singleLine = true
                )
            }

            Spacer(Modifier.height(DesignTokens.Spacing.lg))

            // File picker
            Surface(
                onClick = {
                    launcher.launch(
                        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                shape = RoundedCornerShape(12.dp),
                color = colors.brand.copy(alpha = 0.08f)
            ) {
                // The border is drawn on the inner column with the same 12 dp rounded shape as the
                // surface, so the outline follows its corners.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                    modifier = Modifier.fillMaxSize().border(
                        1.dp, colors.brand.copy(alpha = 0.3f), RoundedCornerShape(12.dp)
                    )
                ) {
                    // Once fileBytes holds an image, the icon becomes a check in the success
                    // colour. The caption does not change.
                    Icon(
                        if (fileBytes != null) Icons.Filled.CheckCircle else Icons.Filled.AddAPhoto,
                        null,
                        tint = if (fileBytes != null) colors.success else colors.brand,
                        modifier = Modifier.size(24.dp)
                    )
                    Text(
                        "Choisir un fichier (photo)",
                        fontSize = 13.sp, fontWeight = FontWeight.Medium,
                        color = colors.brand
                    )
                }
            }

            Spacer(Modifier.height(DesignTokens.Spacing.xl))

            // uploadDocument receives the type code, its label as the document name, the bytes,
            // the fixed file name and MIME type, and the expiration. Expiration is null when the
            // switch is off or the text is blank; for example, the switch on with only spaces
            // typed sends null. Otherwise the raw text is sent. return@Button exits without
            // sending when no file is held, and the trailing lambda is the completion callback
            // that closes the sheet.
            Button(
                onClick = {
                    val bytes = fileBytes ?: return@Button
                    val name = fileName ?: "document.jpg"
                    vm.uploadDocument(
                        type, DriverDocumentsViewModel.labelForType(type), bytes, name, "image/jpeg",
                        if (hasExpirationDate) expirationDate.ifBlank { null } else null
                    ) {
                        onDismiss()
                    }
                },
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(DesignTokens.Radius.md),
                enabled = fileBytes != null && !uiState.isUploading
            ) {
                // While the view model reports an upload in progress, a small spinner replaces the
                // label and the button is disabled, which blocks a second send.
                if (uiState.isUploading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = Color.White)
                } else {
                    Text("Envoyer", fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                }
            }

            // The error text comes from the view model's shared state, not from this sheet's own
            // fields.
            uiState.uploadError?.let { error ->
                Spacer(Modifier.height(DesignTokens.Spacing.sm))
                Text(error, fontSize = 13.sp, color = colors.danger)
            }
        }
    }
}

// MARK: - Update Document Sheet

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun UpdateDocumentSheet(
    doc: DriverDocument,
    vm: DriverDocumentsViewModel,
    onDismiss: () -> Unit
) {
    val colors = ZalmeRexThemeColors.colors
    val context = LocalContext.current
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val uiState by vm.state.collectAsState()
    // Initial values come from doc when the sheet enters composition, so a document with expiresAt
    // starts with the switch on and its stored text in the field. remember has no key, so a later
    // change to doc does not reset them.
    var hasExpirationDate by remember { mutableStateOf(doc.expiresAt != null) }
    var expirationDate by remember { mutableStateOf(doc.expiresAt ?: "") }
    // Nothing is loaded from the existing file. The replace button stays disabled until a new
    // image is picked, so every update from this sheet sends an image.
    var fileBytes by remember { mutableStateOf<ByteArray?>(null) }
    var fileName by remember { mutableStateOf<String?>(null) }

    // Handles the picker result as the add sheet does: a null result keeps the selection, a null
    // stream clears fileBytes, and a thrown read error shows a toast.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri: Uri? ->
        uri?.let {
            // On a read failure the earlier fileBytes stays as it was and the user is told.
            try {
                fileBytes = context.contentResolver.openInputStream(it)?.use { stream -> stream.readBytes() }
                fileName = "document.jpg"
            } catch (_: Exception) {
                Toast.makeText(context, "Impossible de lire cette image", Toast.LENGTH_SHORT).show()
            }
        }
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = colors.cardSurface
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignTokens.Spacing.lg)
                .padding(bottom = DesignTokens.Spacing.xxxl)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Filled.Description, null,
                    tint = colors.brand, modifier = Modifier.size(24.dp)
                )
                Spacer(Modifier.width(10.dp))
                // Uses the same name-or-label fallback as the row title.
                Text(
                    doc.name ?: DriverDocumentsViewModel.labelForType(doc.type),
                    fontSize = 18.sp, fontWeight = FontWeight.Bold,
                    color = colors.textPrimary
                )
            }

            Spacer(Modifier.height(DesignTokens.Spacing.lg))

            // Expiration date
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("Date d\u2019expiration", fontSize = 14.sp, fontWeight = FontWeight.Medium, color = colors.textSecondary)
                Switch(
                    checked = hasExpirationDate,
                    onCheckedChange = { hasExpirationDate = it }
                )
            }
            if (hasExpirationDate) {
                OutlinedTextField(
                    value = expirationDate,
                    onValueChange = { expirationDate = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("AAAA-MM-JJ") },
                    singleLine = true
                )
            }

            Spacer(Modifier.height(DesignTokens.Spacing.lg))

            // File replace
            Text("Nouveau fichier", fontSize = 14.sp, fontWeight = FontWeight.Medium, color = colors.textSecondary)
            Spacer(Modifier.height(6.dp))
            Surface(
                onClick = {
                    launcher.launch(
                        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                shape = RoundedCornerShape(12.dp),
                color = colors.brand.copy(alpha = 0.08f)
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                    modifier = Modifier.fillMaxSize().border(
                        1.dp, colors.brand.copy(alpha = 0.3f), RoundedCornerShape(12.dp)
                    )
                ) {
                    Icon(
                        if (fileBytes != null) Icons.Filled.CheckCircle else Icons.Filled.AddAPhoto,
                        null,
                        tint = if (fileBytes != null) colors.success else colors.brand,
                        modifier = Modifier.size(24.dp)
                    )
                    Text(
                        "Choisir un fichier (photo)",
                        fontSize = 13.sp, fontWeight = FontWeight.Medium,
                        color = colors.brand
                    )
                }
            }

            Spacer(Modifier.height(DesignTokens.Spacing.xl))

            // updateDocument receives the id, the new image and an expiration in one of three
            // forms. With the switch on it gets the typed text, or null if that text is blank.
            // With the switch off it gets an empty string, where the add sheet sends null. The
            // sheet closes through the completion callback.
            Button(
                onClick = {
                    val bytes = fileBytes ?: return@Button
                    val name = fileName ?: "document.jpg"
                    vm.updateDocument(
                        doc.id, bytes, name, "image/jpeg",
                        if (hasExpirationDate) expirationDate.ifBlank { null } else ""
                    ) { onDismiss() }
                },
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(DesignTokens.Radius.md),
                enabled = fileBytes != null && !uiState.isUploading
            ) {
                // Reads the same isUploading flag as the add sheet, so an upload still running
                // from either sheet also disables this button.
                if (uiState.isUploading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = Color.White)
                } else {
                    Text("Remplacer", fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                }
            }

            // Shows the same uploadError field that the add sheet reads.
            uiState.uploadError?.let { error ->
                Spacer(Modifier.height(DesignTokens.Spacing.sm))
                Text(error, fontSize = 13.sp, color = colors.danger)
            }
        }
    }
}
