package com.zalmerex.driver.features.home

import com.zalmerex.driver.core.network.Mission

// Opens the given mission through the navigation callback
internal fun missionClickAction(
    onNavigateToMission: (String) -> Unit,
    mission: Mission,
): () -> Unit = { onNavigateToMission(mission.id) }
