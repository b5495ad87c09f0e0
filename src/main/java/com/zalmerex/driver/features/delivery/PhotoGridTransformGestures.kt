/*
 * Feeds pinch and drag gestures into shared scale and offset state, which callers read to
 * transform a photo.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectPhotoTransforms(
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
) {
    detectTransformGestures { _, pan, zoom, _ ->
        scale.floatValue = (scale.floatValue * zoom).coerceIn(0.5f, 5f)
        offsetX.floatValue += pan.x
        offsetY.floatValue += pan.y
    }
}
