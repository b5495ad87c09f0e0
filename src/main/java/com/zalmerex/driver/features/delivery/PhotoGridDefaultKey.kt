/*
 * Key lambda that returns null for every photo string.
 */
package com.zalmerex.driver.features.delivery

internal object PhotoGridDefaultKey : (String) -> Any? {
    override fun invoke(item: String): Any? {
        return null
    }
}
