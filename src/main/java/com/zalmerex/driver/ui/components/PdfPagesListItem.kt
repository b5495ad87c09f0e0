/*
 * Serves as the per-item content lambda of a lazy list. Given an index, it converts the bitmap at
 * that position to an ImageBitmap and draws it at the list's full width, with the height following
 * the page's aspect ratio.
 */
package com.zalmerex.driver.ui.components

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale

/**
 * Item content for the PDF pages list: draws the rendered page bitmap at full width.
 */
internal class PdfPagesListItem(
    private val items: List<Bitmap>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the bounds of items, or the list access throws. The conversion
        // runs on every composition of the item.
        Image(
            bitmap = items[index].asImageBitmap(),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
}
