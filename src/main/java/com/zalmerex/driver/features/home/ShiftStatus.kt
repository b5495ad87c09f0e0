/*
 * Shift states, each carrying a French label for display.
 */
package com.zalmerex.driver.features.home

enum class ShiftStatus(val label: String) {
    OFFLINE("Hors service"),
    ONLINE("En service"),
    PAUSED("En pause")
}
