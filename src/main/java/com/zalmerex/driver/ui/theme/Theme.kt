/*
 * Supplies the app's light and dark colors to Compose as two Material color schemes and two
 * ZalmeRexColors palettes for the app's extra color roles. ZalmeRexTheme picks one scheme and one
 * palette from a single dark-mode flag. It publishes the palette through LocalZalmeRexColors, then
 * wraps its content in MaterialTheme with the matching scheme and ZalmeRexTypography. Composables
 * below read standard roles from MaterialTheme and the extra roles from LocalZalmeRexColors.
 */
package com.zalmerex.driver.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// Falls back to the light palette when no ZalmeRexTheme is in the hierarchy.
val LocalZalmeRexColors: ProvidableCompositionLocal<ZalmeRexColors> = staticCompositionLocalOf {
    // Duplicates LightZalmeRexColors field for field; keep both in step when a color is added or
    // changed.
    ZalmeRexColors(
        brand = BrandLight,
        success = SuccessLight,
        warning = WarningLight,
        danger = DangerLight,
        brandLight = BrandLightBg,
        successLight = SuccessLightBg,
        warningLight = WarningLightBg,
        dangerLight = DangerLightBg,
        textPrimary = TextPrimaryLight,
        textSecondary = TextSecondaryLight,
        textTertiary = TextTertiaryLight,
        cardSurface = CardSurfaceLight,
        screenBackground = ScreenBackgroundLight,
        brandSurface = BrandSurfaceLight,
        separator = SeparatorLight
    )
}

/**
 * Maps the brand, success, danger, surface and separator constants onto Material roles, so
 * Material components draw with the app's colors. Roles not named here keep lightColorScheme's
 * defaults, and both onPrimary and onError are plain white.
 */
private val LightColorScheme = lightColorScheme(
    primary = BrandLight,
    onPrimary = Color.White,
    secondary = SuccessLight,
    background = ScreenBackgroundLight,
    onBackground = TextPrimaryLight,
    surface = CardSurfaceLight,
    onSurface = TextPrimaryLight,
    error = DangerLight,
    onError = Color.White,
    outline = SeparatorLight
)

/**
 * Sets the same roles as LightColorScheme from the dark constants, so switching modes changes
 * values but not which roles are covered.
 */
private val DarkColorScheme = darkColorScheme(
    primary = BrandDark,
    onPrimary = Color.White,
    secondary = SuccessDark,
    background = ScreenBackgroundDark,
    onBackground = TextPrimaryDark,
    surface = CardSurfaceDark,
    onSurface = TextPrimaryDark,
    error = DangerDark,
    onError = Color.White,
    outline = SeparatorDark
)

/**
 * Covers roles Material has no slot for, such as warning and the tinted backgrounds. The roles it
 * shares with LightColorScheme use the same constants.
 */
private val LightZalmeRexColors = ZalmeRexColors(
    brand = BrandLight,
    success = SuccessLight,
    warning = WarningLight,
    danger = DangerLight,
    brandLight = BrandLightBg,
    successLight = SuccessLightBg,
    warningLight = WarningLightBg,
    dangerLight = DangerLightBg,
    textPrimary = TextPrimaryLight,
    textSecondary = TextSecondaryLight,
    textTertiary = TextTertiaryLight,
    cardSurface = CardSurfaceLight,
    screenBackground = ScreenBackgroundLight,
    brandSurface = BrandSurfaceLight,
    separator = SeparatorLight
)

/**
 * Dark counterpart of LightZalmeRexColors, in which the tinted background roles take the Bg…Dark
 * constants.
 */
private val DarkZalmeRexColors = ZalmeRexColors(
    brand = BrandDark,
    success = SuccessDark,
    warning = WarningDark,
    danger = DangerDark,
    brandLight = BrandLightBgDark,
    successLight = SuccessLightBgDark,
    warningLight = WarningLightBgDark,
    dangerLight = DangerLightBgDark,
    textPrimary = TextPrimaryDark,
    textSecondary = TextSecondaryDark,
    textTertiary = TextTertiaryDark,
    cardSurface = CardSurfaceDark,
    screenBackground = ScreenBackgroundDark,
    brandSurface = BrandSurfaceDark,
    separator = SeparatorDark
)

/**
 * darkTheme defaults to the system setting, so a caller can pass true or false to force one mode
 * regardless of the device.
 */
@Composable
fun ZalmeRexTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme
    // Both palettes are picked from the same flag, so Material components and ZalmeRex colors
    // never mix light and dark.
    val zalmeRexColors = if (darkTheme) DarkZalmeRexColors else LightZalmeRexColors

    // The provider encloses MaterialTheme so the palette and the Material scheme reach the same
    // content. Because the local is static, a palette change recomposes everything under the
    // provider, not only its readers.
    CompositionLocalProvider(LocalZalmeRexColors provides zalmeRexColors) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = ZalmeRexTypography,
            content = content
        )
    }
}
