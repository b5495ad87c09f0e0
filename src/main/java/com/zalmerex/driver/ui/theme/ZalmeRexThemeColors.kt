package com.zalmerex.driver.ui.theme

import androidx.compose.runtime.Composable

// The call-site hook: feature screens write ZalmeRexThemeColors.colors.brand
// and similar. Values are composition-resolved, so a CompositionLocalProvider
// swap for dark mode needs no call-site change.
object ZalmeRexThemeColors {
    val colors: ZalmeRexColors
        /**
         * Readable only inside composition; each reader recomposes when the provided value
         * changes.
         */
        @Composable get() = LocalZalmeRexColors.current
}
