/*
 * Bundles fifteen color roles into one data class, adds computed aliases, and maps each
 * MissionStatus to one of four accents. The mapping reads the current set through
 * ZalmeRexThemeColors.colors, so it must be called from a composable and follows whichever set the
 * composition provides.
 */
package com.zalmerex.driver.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.zalmerex.driver.core.network.MissionStatus

// Theme-aware color set exposed via CompositionLocal. Feature composables read
// the tokens through ZalmeRexThemeColors.colors.
data class ZalmeRexColors(
    val brand: Color,
    val success: Color,
    val warning: Color,
    val danger: Color,
    val brandLight: Color,
    val successLight: Color,
    val warningLight: Color,
    val dangerLight: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val cardSurface: Color,
    val screenBackground: Color,
    val brandSurface: Color,
    val separator: Color,
) {
    /**
     * These getters are not constructor properties, so equals, copy and componentN ignore them; a
     * copy that changes brand changes blue and primary too.
     */
    val blue get() = brand
    val primary get() = brand
    /**
     * onBrand is white in every set.
     */
    val onBrand get() = Color.White
    val error get() = danger
    val inputSurface get() = screenBackground

    companion object {
        @Composable
        fun colorForStatus(status: MissionStatus): Color = with(ZalmeRexThemeColors.colors) {
            // There is no else branch, so a new MissionStatus value breaks compilation until it is
            // given a color. For example, IN_TRANSIT resolves to brand.
            when (status) {
                MissionStatus.PENDING -> warning
                MissionStatus.ASSIGNED, MissionStatus.IN_TRANSIT -> brand
                MissionStatus.ARRIVED, MissionStatus.COMPLETED -> success
                MissionStatus.CANCELLED -> danger
            }
        }
    }
}
