/*
 * Makes the popUpTo inclusive, so the matched delivery workflow entry is removed too.
 */
package com.zalmerex.driver.ui.navigation

import androidx.navigation.PopUpToBuilder

internal object DeliveryWorkflowPopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
