/*
 * Declares the app's raw palette as top-level Compose colors written as 0xAARRGGBB longs, all with
 * alpha FF so every one is fully opaque, most in Light and Dark pairs, plus four gradient brushes
 * built from literal stops. Nothing here looks at the theme, so choosing the light or dark member
 * of a pair is left to whoever builds a color set from them.
 */
package com.zalmerex.driver.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// Functional accents, each with a light-mode and a dark-mode variant.
val BrandLight = Color(0xFF1D4ED8)
val BrandDark = Color(0xFF5F92FB)
val SuccessLight = Color(0xFF059669)
val SuccessDark = Color(0xFF34D399)
val WarningLight = Color(0xFFD97706)
val WarningDark = Color(0xFFFBBF24)
val DangerLight = Color(0xFFDC2626)
val DangerDark = Color(0xFFF87171)

// Light-mode text roles
val TextPrimaryLight = Color(0xFF111827)
val TextSecondaryLight = Color(0xFF6B7280)
val TextTertiaryLight = Color(0xFF9CA3AF)

// Light-mode surfaces
val CardSurfaceLight = Color(0xFFFFFFFF)
val ScreenBackgroundLight = Color(0xFFF2F2F7)
val BrandSurfaceLight = Color(0xFFEDF0FF)
val SeparatorLight = Color(0xFFE5E7EB)

// Dark-mode text roles and surfaces
val TextPrimaryDark = Color(0xFFF7F8FA)
/**
 * The grays swap roles between modes: TextSecondaryDark reuses the TextTertiaryLight value, and
 * TextTertiaryDark reuses the TextSecondaryLight value.
 */
val TextSecondaryDark = Color(0xFF9CA3AF)
val TextTertiaryDark = Color(0xFF6B7280)
val CardSurfaceDark = Color(0xFF212630)
val ScreenBackgroundDark = Color(0xFF000000)
val BrandSurfaceDark = Color(0xFF142347)
val SeparatorDark = Color(0xFF374151)

// Soft semantic backgrounds
val BrandLightBg = Color(0xFFDBE9FE)
val BrandLightBgDark = Color(0xFF1E3A5F)
val SuccessLightBg = Color(0xFFDCFCE7)
val SuccessLightBgDark = Color(0xFF14532D)
val WarningLightBg = Color(0xFFFEF3C7)
val WarningLightBgDark = Color(0xFF713F12)
val DangerLightBg = Color(0xFFFEE2E2)
val DangerLightBgDark = Color(0xFF7F1D1D)

// Gradients
val BrandGradient = Brush.linearGradient(
    colors = listOf(Color(0xFF1B4ED8), Color(0xFF3B82F6))
)
/**
 * With no start or end given, linearGradient runs from the top-left corner to the bottom-right
 * corner of whatever area it fills.
 */
val HeroGradient = Brush.linearGradient(listOf(Color(0xFF1B4ED8), Color(0xFF6366F1)))
val SuccessGradient = Brush.linearGradient(listOf(Color(0xFF059669), Color(0xFF34D399)))

// Vertical backdrop for the auth screens.
val LoginGradient = Brush.verticalGradient(
    listOf(Color(0xFF0F172A), Color(0xFF1E3A8A), Color(0xFF1B4ED8))
)
