/*
 * Increments a shared counter on each call, giving its observers a changed value.
 */
package com.zalmerex.driver.features.home

import androidx.compose.runtime.MutableState

internal class RetriggerFetchAction(
    private val fetchTrigger: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        fetchTrigger.value = fetchTrigger.value + 1
    }
}
