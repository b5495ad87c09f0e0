/*
 * Binds a mission to a navigation callback; invoking it passes only the mission's id onward.
 */
package com.zalmerex.driver.features.missions

import com.zalmerex.driver.core.network.Mission

internal class NavigateToMissionAction(
    private val onNavigateToMission: (String) -> Unit,
    private val mission: Mission
) : () -> Unit {
    override fun invoke() = onNavigateToMission(mission.id)

}
