package com.zalmerex.driver.features.missions

import com.zalmerex.driver.R

/** Filtres disponibles pour la liste des missions chauffeur */
enum class MissionFilter(val labelResId: Int) {
    /**
     * Each entry carries the string resource shown as its label.
     */
    ALL(R.string.mission_filter_all),
    ACTIVE(R.string.mission_filter_active),
    ASSIGNED(R.string.mission_filter_assigned),
    COMPLETED(R.string.mission_filter_completed)
}
