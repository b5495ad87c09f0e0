/*
 * Pops the back stack through the battery-optimization route, inclusive, before the new
 * destination is pushed.
 */
package com.zalmerex.driver.ui.navigation

import androidx.navigation.NavOptionsBuilder

internal object BatteryOptimizationPopUpToNavigation : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(Route.BatteryOptimization.route, BatteryOptimizationPopUpToInclusive)
    }
}
