package com.zalmerex.driver.features.documents

// Default content type for list items: none
object DefaultItemContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every item, whatever the item is.
     */
    override operator fun invoke(item: Any?): Nothing? = null
}
