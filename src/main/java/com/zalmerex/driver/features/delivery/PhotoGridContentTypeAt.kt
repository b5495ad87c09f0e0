/*
 * Maps a grid index to the content type of the photo at that index.
 */
package com.zalmerex.driver.features.delivery

internal class PhotoGridContentTypeAt(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
	/**
	 * Throws if index is outside items.
	 */
	override fun invoke(index: Int): Any? = contentType(items[index])
}
