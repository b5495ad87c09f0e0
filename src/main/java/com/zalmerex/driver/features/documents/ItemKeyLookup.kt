/*
 * Adapts a per-document key function to list indexes; an index outside items throws.
 */
package com.zalmerex.driver.features.documents

import com.zalmerex.driver.core.network.DriverDocument

class ItemKeyLookup(
    private val key: (DriverDocument) -> Any?,
    private val items: List<DriverDocument>
) : (Int) -> Any? {
    override operator fun invoke(index: Int) = key(items[index])
}
