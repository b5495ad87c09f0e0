/*
 * Turns a per-document content-type function into an index-based one by reading the document at
 * that index.
 */
package com.zalmerex.driver.features.documents

import com.zalmerex.driver.core.network.DriverDocument

class ItemContentTypeLookup(
    private val contentType: (DriverDocument) -> Any?,
    private val items: List<DriverDocument>
) : (Int) -> Any? {
    override operator fun invoke(index: Int) = contentType(items[index])
}
