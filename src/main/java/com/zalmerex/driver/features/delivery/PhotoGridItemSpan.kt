/*
 * Turns a span lambda that takes a photo string into the scope-and-index form a lazy grid asks
 * for. It looks up the photo in items by index.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class PhotoGridItemSpan(
    private val span: LazyGridItemSpanScope.(String) -> GridItemSpan,
    private val items: List<String>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        gridItemSpanScope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(gridItemSpanScope, items[index])
}
