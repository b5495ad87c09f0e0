/*
 * Maps a grid index to the key of the photo at that index.
 */
package com.zalmerex.driver.features.delivery

internal class PhotoGridKeyAt(
    private val key: (String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
	override fun invoke(index: Int): Any = key(items[index])
}
