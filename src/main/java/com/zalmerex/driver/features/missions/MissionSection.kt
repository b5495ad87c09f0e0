/*
 * Five mission groupings, each paired with the Android string resource id of its displayed title.
 */
package com.zalmerex.driver.features.missions

import com.zalmerex.driver.R

enum class MissionSection(val titleResId: Int) {
    ACTIVE(R.string.mission_section_active),
    ASSIGNED(R.string.mission_section_assigned),
    PENDING(R.string.mission_section_pending),
    COMPLETED(R.string.mission_section_completed),
    CANCELLED(R.string.mission_section_cancelled)
}
