package com.zalmerex.driver.features.documents

import kotlin.jvm.internal.Lambda

// Default content type for list items: none
object DefaultItemContentType : Lambda<Void?>(1), Function1<Any?, Void?> {
    /**
     * Returns null for every item, whatever the item is.
     */
    override operator fun invoke(item: Any?): Void? = null
}
