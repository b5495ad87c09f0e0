/*
 * Maps a driver document to its id, for use as a list item key.
 */
package com.zalmerex.driver.features.documents

import com.zalmerex.driver.core.network.DriverDocument

internal object DocumentIdSelector : (DriverDocument) -> Any {
    override operator fun invoke(document: DriverDocument) = document.id
}
