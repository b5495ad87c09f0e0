/*
 * Onboarding checklist flags, with completion and visibility derived from them.
 */
package com.zalmerex.driver.features.home

data class OnboardingState(
    val profileComplete: Boolean = false,
    val biometricConfigured: Boolean = false,
    val firstShiftDone: Boolean = false,
    val firstMissionDone: Boolean = false,
    val isDismissed: Boolean = false
) {
    val allComplete: Boolean get() = profileComplete && biometricConfigured && firstShiftDone && firstMissionDone
    /**
     * Example: with three steps done and no dismissal, the checklist shows; with all four done, it
     * hides even if never dismissed.
     */
    val shouldShow: Boolean get() = !isDismissed && !allComplete
    val completedCount: Int get() = listOf(profileComplete, biometricConfigured, firstShiftDone, firstMissionDone).count { it }
    val totalCount: Int get() = 4
}
