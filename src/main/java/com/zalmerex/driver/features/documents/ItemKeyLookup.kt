package com.zalmerex.driver.features.documents

import com.zalmerex.driver.core.network.DriverDocument
import kotlin.jvm.internal.Lambda

class ItemKeyLookup(
    private val key: Function1<DriverDocument, Any?>,
    private val items: List<DriverDocument>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * The index must lie within items, or the lookup throws IndexOutOfBoundsException.
     */
    override operator fun invoke(index: Int) = key(items[index])
}
