package com.zalmerex.driver.features.home

import com.zalmerex.driver.core.network.Mission

// Opens the given mission through the navigation callback
internal fun missionOpenClickAction(
    onNavigateToMission: (String) -> Unit,
    mission: Mission,
): () -> Unit = { onNavigateToMission(mission.id) }
