package com.zalmerex.driver.ui.components

import android.graphics.Bitmap

/**
 * Returns null for every index, so all pages share one content type.
 */
fun pdfPagesListContentType(items: List<Bitmap>): (Int) -> Any? = { i ->
    // The item is only read for its bounds check; no content type is set
    items[i]
    null
}
