/*
 * Turns a key function that takes an index and a bitmap into a lookup by index alone.
 */
package com.zalmerex.driver.ui.components

import android.graphics.Bitmap

fun pdfPagesListKey(items: List<Bitmap>, key: (index: Int, item: Bitmap) -> Any): (Int) -> Any = { i ->
    key(i, items[i])
}
