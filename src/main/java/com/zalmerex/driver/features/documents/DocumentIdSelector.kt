package com.zalmerex.driver.features.documents

import com.zalmerex.driver.core.network.DriverDocument
import kotlin.jvm.internal.Lambda

/**
 * Keys list items by document id, so ids must be unique.
 */
internal object DocumentIdSelector : Lambda<Any>(1), Function1<DriverDocument, Any> {
    override operator fun invoke(document: DriverDocument) = document.id
}
