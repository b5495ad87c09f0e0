package com.zalmerex.driver.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset

/**
 * Transform-gesture handler for the zoomable image: scales by the gesture zoom
 * (clamped to 0.5..5) and pans by the gesture offset.
 */
internal class ZoomableImageGestureHandler(
    private val scaleState: MutableFloatState,
    private val offsetXState: MutableFloatState,
    private val offsetYState: MutableFloatState
) : (Offset, Offset, Float, Float) -> Unit {

    override fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        // Zoom is a per-event multiplier, so scale compounds: 1.0 × 2 × 3 gives 6, which is
        // clamped to 5.
        scaleState.floatValue = (scaleState.floatValue * zoom).coerceIn(0.5f, 5f)
        // Pan offsets accumulate without limit. Centroid and rotation are ignored.
        offsetXState.floatValue += pan.x
        offsetYState.floatValue += pan.y
    }
}
