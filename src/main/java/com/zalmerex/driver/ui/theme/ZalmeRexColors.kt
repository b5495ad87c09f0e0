package com.zalmerex.driver.ui.theme

import androidx.compose.ui.graphics.Color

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
)
