/*
 * Sets popUpTo to inclusive, so the standalone CMR entry is removed too.
 */
package com.zalmerex.driver.ui.navigation

import androidx.navigation.PopUpToBuilder

internal object StandaloneCmrPopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
