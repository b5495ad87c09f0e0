/*
 * Renders a collapsible card that lists a vehicle's documents and can open one of them in an
 * in-app viewer dialog. VehicleDocumentsSection loads the vehicle detail from the API when it
 * first appears. It owns every piece of state: the loaded detail, the loading and failure flags,
 * the expansion flag, the document being viewed and a retry counter. It passes these state holders
 * to VehicleDocumentsAnimatedContent for the expanded body. ExpiryBadge and DocumentRow turn an
 * ISO date string into an expiry status by parsing its first ten characters and comparing the
 * result with today.
 */
package com.zalmerex.driver.features.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.zalmerex.driver.R
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.VehicleDetail
import com.zalmerex.driver.core.network.VehicleDocument
import com.zalmerex.driver.ui.components.InAppDocumentViewer
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import okhttp3.OkHttpClient

/**
 * The header always shows the folder icon, title, plate, count chip and a spinner or chevron.
 * Tapping the header toggles the body. A dialog is composed only while viewingDoc holds a document
 * and an okHttpClient was supplied, so with the default null client no viewer ever opens.
 */
@Composable
fun VehicleDocumentsSection(
    vehicleId: String, vehiclePlate: String?,
    api: ApiEndpoints, okHttpClient: okhttp3.OkHttpClient? = null
) {
    val colors = ZalmeRexThemeColors.colors
    val vehicle = remember { mutableStateOf<VehicleDetail?>(null) }
    val isLoading = remember { mutableStateOf(false) }
    val loadFailed = remember { mutableStateOf(false) }
    val isExpanded = remember { mutableStateOf(false) }
    val viewingDoc = remember { mutableStateOf<VehicleDocument?>(null) }
    // Because this counter is a key of the LaunchedEffect below, changing its value (say from 0 to
    // 1) cancels and restarts the fetch for the same vehicleId.
    val fetchTrigger = remember { mutableStateOf(0) }

    // Animates the chevron between 0 and 90 degrees as the body expands or collapses.
    val chevronRotation by animateFloatAsState(
        targetValue = if (isExpanded.value) 90f else 0f, label = "chevron",
    )

    // Fetch vehicle docs ONCE per vehicleId; retried only on an explicit bump of fetchTrigger.
    LaunchedEffect(vehicleId, fetchTrigger.value) {
        // Both flags are reset before every attempt, so a retry clears an earlier failure and
        // shows the spinner again.
        isLoading.value = true
        loadFailed.value = false
        try {
            val response = api.getVehicleDetail(vehicleId)
            vehicle.value = response.data
        } catch (_: Exception) {
            // On failure vehicle.value is left untouched, so a previously loaded detail stays on
            // screen next to the failure flag.
            loadFailed.value = true
        }
        // Runs after both the success path and the catch, so the spinner is removed either way.
        isLoading.value = false
    }

    // Copying into a local lets the null check smart-cast and keeps the dialog on one document
    // snapshot during this composition.
    val docToView = viewingDoc.value
    if (docToView != null && okHttpClient != null) {
        // Remembered without keys, so one instance built around viewingDoc serves as both the
        // dialog's dismiss request and the viewer's onDismiss.
        val close = remember { ClearViewingDocAction(viewingDoc) }
        Dialog(
            onDismissRequest = close,
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            ),
        ) {
            // The title falls back from the document name to its type, then to the literal
            // "Document".
            val docName = docToView.name ?: docToView.type ?: "Document"
            InAppDocumentViewer(
                url = docToView.fileUrl ?: "",
                title = docName,
                okHttpClient = okHttpClient,
                onDismiss = close,
            )
        }
    }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(DesignTokens.Radius.lg),
        color = colors.cardSurface,
        shadowElevation = 2.dp,
    ) {
        Column {
            // Header
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = remember { ToggleExpandedAction(isExpanded) })
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Default.Folder, null, Modifier.size(16.dp), tint = colors.brand)
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.vehicle_documents), color = colors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                Spacer(Modifier.width(6.dp))
                // A plate from the loaded detail wins over the vehiclePlate parameter, and an
                // empty string is shown when both are null.
                Text(vehicle.value?.plateNumber ?: (vehiclePlate ?: ""), color = colors.textTertiary, fontSize = 12.sp)
                Spacer(Modifier.weight(1f))

                // Document count chip
                val docs = vehicle.value?.documents ?: emptyList()
                // The chip appears only when there is at least one document; a missing detail or a
                // null document list counts as empty.
                if (docs.isNotEmpty()) {
                    Surface(shape = RoundedCornerShape(50), color = colors.brand.copy(alpha = 0.1f)) {
                        DocumentCountBadge(docs, colors)
                    }
                    Spacer(Modifier.width(6.dp))
                }

                // While loading, the spinner takes the chevron's place, and the header stays
                // tappable.
                if (isLoading.value) {
                    CircularProgressIndicator(Modifier.size(14.dp), color = colors.textTertiary, strokeWidth = 1.5.dp)
                } else {
                    Icon(
                        Icons.AutoMirrored.Filled.KeyboardArrowRight, null, Modifier.size(16.dp).rotate(chevronRotation),
                        tint = colors.textTertiary,
                    )
                }
            }

            // The body content is composed only while expanded.
            AnimatedVisibility(
                visible = isExpanded.value,
                enter = expandVertically() + fadeIn(),
                exit = shrinkVertically() + fadeOut(),
            ) {
                VehicleDocumentsAnimatedContent(colors, loadFailed, isLoading, fetchTrigger, vehicle, okHttpClient, viewingDoc)
            }
        }
    }
}

/**
 * Shows a colored dot, a label and a date. An expiry before today is danger, an expiry within 30
 * days (today included) is warning, and anything else is success.
 */
@Composable
internal fun ExpiryBadge(label: String, dateStr: String) {
    val colors = ZalmeRexThemeColors.colors
    // take(10) keeps just the date prefix of a value that also carries a time part. A string that
    // cannot be parsed yields null, which falls through to the success color and is displayed raw.
    val date = try { LocalDate.parse(dateStr.take(10)) } catch (_: Exception) { null }
    val now = LocalDate.now()
    val isExpired = date != null && date.isBefore(now)
    // Worked example: an expiry 30 days ahead gives DAYS.between = 30, which is warning, while 31
    // days ahead is success. An expiry equal to today is not before today, gives 0 and is warning.
    val isSoon = date != null && !isExpired && ChronoUnit.DAYS.between(now, date) <= 30
    val dotColor = when {
        isExpired -> colors.danger
        isSoon -> colors.warning
        else -> colors.success
    }
    val dateText = date?.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) ?: dateStr

    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(6.dp).background(dotColor, CircleShape))
        Spacer(Modifier.width(4.dp))
        Text(label, color = colors.textSecondary, fontSize = 10.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.width(4.dp))
        Text(dateText, color = dotColor, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Draws one document line with an icon tinted by expiry, the name, an optional expiry line, an
 * "expired" pill and an eye icon when a file exists.
 */
@Composable
internal fun DocumentRow(document: com.zalmerex.driver.core.network.VehicleDocument, onClick: () -> Unit) {
    val colors = ZalmeRexThemeColors.colors
    // A null or unparseable expiresAt becomes null, which hides the expiry line and leaves expiry
    // to the status field alone.
    val expiresAt = try { document.expiresAt?.let { LocalDate.parse(it.take(10)) } } catch (_: Exception) { null }
    // Either the server status "EXPIRED" or a date strictly before today marks the row expired, so
    // a past date overrides any other status.
    val isExpired = document.status == "EXPIRED" || (expiresAt != null && expiresAt.isBefore(LocalDate.now()))
    val iconTint = if (isExpired) colors.danger else colors.success
    // Any non-null fileUrl counts as a file, an empty string included. The flag gates both the
    // click and the eye icon.
    val hasFile = document.fileUrl != null

    Row(
        modifier = Modifier.fillMaxWidth()
            .then(if (hasFile) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 14.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            Icons.Default.Description,
            null,
            Modifier.size(14.dp),
            tint = iconTint,
        )

        Spacer(Modifier.width(10.dp))

        Column(Modifier.weight(1f)) {
            Text(document.name ?: document.type ?: "Document", color = colors.textPrimary, fontSize = 12.sp, fontWeight = FontWeight.Medium)
            if (expiresAt != null) {
                Text(
                    stringResource(R.string.vehicle_documents_expires, expiresAt.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))),
                    color = if (isExpired) colors.danger else colors.textTertiary,
                    fontSize = 10.sp,
                )
            }
        }

        if (isExpired) {
            Surface(shape = RoundedCornerShape(50), color = colors.danger) {
                Text(
                    stringResource(R.string.vehicle_documents_expired),
                    color = Color.White,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 5.dp, vertical = 1.dp),
                )
            }
            Spacer(Modifier.width(6.dp))
        }

        if (hasFile) {
            Icon(Icons.Default.Visibility, contentDescription = stringResource(R.string.vehicle_documents_view), Modifier.size(14.dp), tint = colors.brand)
        }
    }
}
