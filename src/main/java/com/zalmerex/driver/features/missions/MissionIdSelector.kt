/*
 * Stateless singleton function that returns a mission's id string.
 */
package com.zalmerex.driver.features.missions

import com.zalmerex.driver.core.network.Mission

internal object MissionIdSelector : (Mission) -> String {
    override fun invoke(mission: Mission): String = mission.id

}
