/*
 * Shows the delivery photo step from DeliveryUiState and sends every change to DeliveryViewModel.
 * Photos arrive as bitmaps from two activity-result launchers, the camera preview contract and the
 * system photo picker, and both paths end in addPhoto. The grid is drawn from state.photos three
 * to a row, and each remove button rebuilds the list index from its row and column for
 * removePhoto. The add buttons turn off at five photos, and back and continue only move the view
 * model between steps.
 */
package com.zalmerex.driver.features.delivery.delivery

import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.R
import com.zalmerex.driver.features.delivery.DeliveryUiState
import com.zalmerex.driver.features.delivery.DeliveryViewModel
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

// Photo step of the delivery: up to 5 photos from the camera or the gallery, each removable.
@Composable
fun PhotoCaptureStep(state: DeliveryUiState, viewModel: DeliveryViewModel) {
    val colors = ZalmeRexThemeColors.colors
    val context = LocalContext.current
    // TakePicturePreview returns a small in-memory bitmap rather than a file; a cancelled capture
    // gives null and nothing is added.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bmp ->
        bmp?.let(viewModel::addPhoto)
    }
    // A cancelled pick gives a null uri, and a missing stream or an undecodable image gives a null
    // bitmap; none of these reaches addPhoto. The image is decoded at full size inside the
    // callback, and use closes the stream afterwards.
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let { u ->
            context.contentResolver.openInputStream(u)?.use { BitmapFactory.decodeStream(it) }?.let(viewModel::addPhoto)
        }
    }
    // With 4 photos one more may be added; from 5 on, both add buttons are disabled.
    val canAdd = state.photos.size < 5

    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(DesignTokens.Spacing.xl)) {
        Text(stringResource(R.string.delivery_photos), fontSize = 20.sp, fontWeight = FontWeight.Bold, color = colors.textPrimary)
        Spacer(Modifier.height(DesignTokens.Spacing.sm))
        Text(stringResource(R.string.delivery_photos_subtitle), fontSize = 14.sp, color = colors.textSecondary)
        Spacer(Modifier.height(DesignTokens.Spacing.lg))

        // With no photos, a hint replaces both the counter and the grid.
        if (state.photos.isEmpty()) {
            Text(stringResource(R.string.delivery_photos_empty), fontSize = 13.sp, color = colors.textTertiary)
        } else {
            // The counter string takes the photo count as its argument.
            Text(stringResource(R.string.delivery_photos_counter, state.photos.size), fontSize = 13.sp, color = colors.textSecondary)
            Spacer(Modifier.height(DesignTokens.Spacing.sm))
            // chunked(3) cuts the list into rows of three with a shorter last row: five photos
            // give rows of 3 and 2.
            state.photos.chunked(3).forEachIndexed { row, chunk ->
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(bottom = 8.dp)) {
                    chunk.forEachIndexed { col, bmp ->
                        Box(Modifier.size(96.dp).clip(RoundedCornerShape(DesignTokens.Radius.sm))) {
                            // Crop fills the square whatever the photo's shape.
                            Image(bmp.asImageBitmap(), null, Modifier.size(96.dp), contentScale = ContentScale.Crop)
                            // The list index is rebuilt as row * 3 + col: the second photo of the
                            // second row is 1 * 3 + 1 = 4.
                            IconButton(
                                onClick = { viewModel.removePhoto(row * 3 + col) },
                                modifier = Modifier.align(Alignment.TopEnd).size(28.dp).padding(4.dp).background(Color.Black.copy(alpha = 0.5f), CircleShape)
                            ) { Icon(Icons.Filled.Close, stringResource(R.string.common_delete), Modifier.size(14.dp), tint = Color.White) }
                        }
                    }
                }
            }
        }

        Spacer(Modifier.height(DesignTokens.Spacing.lg))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.sm)) {
            // null because TakePicturePreview takes no input.
            OutlinedButton(onClick = { camera.launch(null) }, enabled = canAdd, modifier = Modifier.weight(1f)) {
                Icon(Icons.Filled.AddAPhoto, null, Modifier.size(18.dp)); Spacer(Modifier.width(6.dp)); Text(stringResource(R.string.delivery_photos_camera))
            }
            // ImageOnly keeps videos out of the picker, since the callback decodes a bitmap.
            OutlinedButton(
                onClick = { gallery.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                enabled = canAdd,
                modifier = Modifier.weight(1f)
            ) {
                Icon(Icons.Filled.PhotoLibrary, null, Modifier.size(18.dp)); Spacer(Modifier.width(6.dp)); Text(stringResource(R.string.delivery_photos_gallery))
            }
        }

        Spacer(Modifier.height(DesignTokens.Spacing.xxl))
        // Photos are optional: Continue is always enabled.
        Row(Modifier.fillMaxWidth()) {
            OutlinedButton(
                onClick = viewModel::previousStep,
                modifier = Modifier.weight(1f).height(48.dp),
                shape = RoundedCornerShape(DesignTokens.Radius.md)
            ) { Text(stringResource(R.string.common_back)) }
            // Weights 1, 0.1 and 1 give each button about 48% of the row, with a small gap between
            // them.
            Spacer(Modifier.weight(0.1f))
            Button(
                onClick = viewModel::nextStep,
                modifier = Modifier.weight(1f).height(48.dp),
                shape = RoundedCornerShape(DesignTokens.Radius.md)
            ) { Text(stringResource(R.string.common_continue)) }
        }
    }
}
