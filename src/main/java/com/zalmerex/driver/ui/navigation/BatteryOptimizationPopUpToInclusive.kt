/*
 * Makes the popUpTo inclusive, so the battery-optimization entry itself is popped as well.
 */
package com.zalmerex.driver.ui.navigation

import androidx.navigation.PopUpToBuilder

internal object BatteryOptimizationPopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
