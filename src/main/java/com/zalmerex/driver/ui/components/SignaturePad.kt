/*
 * Collects a freehand signature. Each drag adds points to a list of strokes held in Compose state,
 * and a Canvas redraws every stroke on each change. When a drag ends, all strokes are rasterised
 * again into a new Bitmap that goes to the callback. Until the first stroke, the box shows the
 * passed-in bitmap or a placeholder prompt; once strokes exist, only they are drawn and exported,
 * so an earlier bitmap is replaced rather than added to. The reset button clears the strokes and
 * reports null.
 */
package com.zalmerex.driver.ui.components

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/**
 * Drawing pad: shows [signature] until the first stroke, hands back the drawing as a white-backed
 * Bitmap at the end of every stroke, and null when cleared.
 */
@Composable
fun SignaturePad(label: String, signature: Bitmap?, onSignatureChanged: (Bitmap?) -> Unit) {
    val colors = ZalmeRexThemeColors.colors
    // One inner list per stroke, in drawing order. Inner lists are never changed in place but
    // replaced whole, and that replacement is what lets the state list notice each new point.
    val strokes = remember { mutableStateListOf<List<Offset>>() }
    // Box size in pixels, kept current by onSizeChanged and read at export so the bitmap matches
    // the pad on screen; it stays IntSize.Zero until the first layout.
    var size by remember { mutableStateOf(IntSize.Zero) }
    // pointerInput is keyed on Unit, so its gesture block is set up only once; reading the
    // callback through this state lets the end of a drag call the latest lambda the caller passed.
    val onChanged by rememberUpdatedState(onSignatureChanged)
    // In pixels, and shared by on-screen drawing and export so both look alike; at a density of
    // 2.0 it is 6 px.
    val strokeWidth = with(LocalDensity.current) { 3.dp.toPx() }
    val shape = RoundedCornerShape(DesignTokens.Radius.md)

    Column(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(label, fontSize = 13.sp, fontWeight = FontWeight.Medium, color = colors.textSecondary, modifier = Modifier.weight(1f))
            TextButton(onClick = { strokes.clear(); onChanged(null) }) {
                Text(text = "Recommencer", fontSize = 12.sp)
            }
        }
        Box(
            Modifier
                .fillMaxWidth()
                .height(160.dp)
                .clip(shape)
                .background(Color.White)
                .border(1.dp, colors.separator, shape)
                .onSizeChanged { size = it }
                .pointerInput(Unit) {
                    // A drag opens a stroke holding its first point. Every move copies the last
                    // stroke with the new position appended. The end of the drag renders all
                    // strokes, not just the new one.
                    detectDragGestures(
                        onDragStart = { strokes.add(listOf(it)) },
                        onDrag = { change, _ -> strokes[strokes.lastIndex] = strokes.last() + change.position },
                        onDragEnd = { onChanged(renderSignature(strokes, size, strokeWidth)) }
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            if (strokes.isEmpty()) {
                if (signature != null) {
                    Image(signature.asImageBitmap(), contentDescription = label, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                } else {
                    Text(stringResource(R.string.delivery_signature_sign_here), color = colors.textTertiary, fontSize = 14.sp)
                }
            }
            // Drawn after the placeholder, so strokes sit on top, in the same box-pixel
            // coordinates that export uses.
            Canvas(Modifier.fillMaxSize()) {
                strokes.forEach { drawPath(pathOf(it), Color.Black, style = Stroke(strokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round)) }
            }
        }
    }
}

/**
 * Needs at least one point, which every stroke gets from onDragStart. The first point is also
 * passed to lineTo, which gives a zero-length first segment.
 */
private fun pathOf(points: List<Offset>) = Path().apply {
    moveTo(points[0].x, points[0].y)
    points.forEach { lineTo(it.x, it.y) }
}

private fun renderSignature(strokes: List<List<Offset>>, size: IntSize, strokeWidth: Float): Bitmap {
    // Bitmap.createBitmap rejects a zero width or height, so a pad not yet laid out (IntSize.Zero)
    // yields a 1×1 bitmap instead of throwing.
    val bitmap = Bitmap.createBitmap(size.width.coerceAtLeast(1), size.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = android.graphics.Canvas(bitmap)
    // An ARGB_8888 bitmap starts transparent; filling it white makes the export match the pad's
    // white background.
    canvas.drawColor(android.graphics.Color.WHITE)
    val paint = android.graphics.Paint().apply {
        color = android.graphics.Color.BLACK
        style = android.graphics.Paint.Style.STROKE
        this.strokeWidth = strokeWidth
        strokeCap = android.graphics.Paint.Cap.ROUND
        strokeJoin = android.graphics.Paint.Join.ROUND
        isAntiAlias = true
    }
    strokes.forEach { canvas.drawPath(pathOf(it).asAndroidPath(), paint) }
    return bitmap
}
