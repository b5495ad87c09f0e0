/*
 * Pops the back stack through the standalone CMR route, inclusive, before navigating on.
 */
package com.zalmerex.driver.ui.navigation

import androidx.navigation.NavOptionsBuilder

internal object StandaloneCmrPopUpToNavigation : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(Route.StandaloneCMR.route, StandaloneCmrPopUpToInclusive)
    }
}
