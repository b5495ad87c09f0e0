package com.zalmerex.driver.features.documents

import com.zalmerex.driver.core.network.DriverDocument
import kotlin.jvm.internal.Lambda

class ItemContentTypeLookup(
    private val contentType: Function1<DriverDocument, Any?>,
    private val items: List<DriverDocument>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * Maps a list position to its document's content type; the index must be in range.
     */
    override operator fun invoke(index: Int) = contentType(items[index])
}
