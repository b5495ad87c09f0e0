/*
 * Draws a header for one mission section, with the title taken from the section's string resource
 * and the count from the supplied mission list.
 */
package com.zalmerex.driver.features.missions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.zalmerex.driver.core.network.Mission

@Composable
internal fun LazyItemScope.SectionHeaderItem(
    section: MissionSection,
    missions: List<Mission>,
    sectionColor: Color
) {
    SectionHeader(
        title = stringResource(section.titleResId),
        count = missions.size,
        color = sectionColor
    )
}
